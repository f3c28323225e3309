/*
 * Lists the favorites of one category, named by the "TypeName" extra, as the second level of the
 * favorites screens. onCreate turns each FavoriteStore cursor row into a map of TypeName,
 * PackageName, ActivityName, Id and Name. The adapter shows Name, the click listeners launch
 * ActivityName, and RemoveClickListener deletes by TypeName and Id. With no favorites the screen
 * shows a toast and finishes.
 */
package com.tordalix.CDTravel.favorites;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.FavoriteStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Favorite_1Activity extends M1Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_favorite_main);
		
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(CommonUtils.toSpannable("我的收藏"));
		listView = (ListView) findViewById(R.id.listView);
		// The drawables are loaded before the adapter exists because every bind reads them from
		// this activity.
		blueListDrawable = getResources().getDrawable(R.drawable.blue_list);
		whiteListDrawable = getResources().getDrawable(R.drawable.white_list);

		FavoriteStore store = new FavoriteStore(context);
		Bundle extras = getIntent().getExtras();
		Cursor c = store.findFavorites(extras.getString("TypeName"));
		// An empty cursor skips the loop. Otherwise each row becomes one map appended in cursor
		// order, so list positions match the display order.
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				HashMap single = new HashMap();
				single.put("TypeName",
						c.getString(c.getColumnIndex("TypeName")));
				single.put("PackageName",
						c.getString(c.getColumnIndex("PackageName")));
				single.put("ActivityName",
						c.getString(c.getColumnIndex("ActivityName")));
				single.put("Id", c.getString(c.getColumnIndex("Id")));
				single.put("Name", c.getString(c.getColumnIndex("Name")));

				favorites.add(single);
				c.moveToNext();
			}
		}
		c.close();
		store.close();
		if (favorites.size() <= 0) {
			Toast.makeText(context, "暂时没有收藏", 1000).show();
			// finish() runs after the cursor and store are closed, so neither stays open when the
			// screen leaves.
			finish();
		} else {
			String a1[] = new String[favorites.size()];
			adapter = new FavoriteDetailAdapter(this, this, a1);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new FavoriteDetailClickListener(this));
	}

	ListView listView;
	List favorites;
	FavoriteDetailAdapter adapter;
	TextView titleView;
	Drawable blueListDrawable;
	Drawable whiteListDrawable;

	public Favorite_1Activity() {
		favorites = new ArrayList();
		blueListDrawable = null;
		whiteListDrawable = null;
	}

}
