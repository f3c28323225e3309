/*
 * Shows the distinct favorite categories read from FavoriteStore, as the first level of the
 * favorites screens. onCreate copies each TypeName from the cursor into typeNames, then closes the
 * cursor and store. FavoriteTypeAdapter counts that list and FavoriteTypeClickListener indexes it.
 * With no categories the screen shows a toast and closes instead of setting an adapter.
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
import java.util.List;

public class FavoriteActivity extends M1Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_favorite_main);

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(CommonUtils.toSpannable("我的收藏"));
		listView = (ListView) findViewById(R.id.listView);
		FavoriteStore store = new FavoriteStore(context);
		Cursor c = store.findTypeNames();
		// The count check skips moveToFirst on an empty cursor. The loop then reads one TypeName
		// per row until it passes the last row.
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				typeNames.add(c.getString(c.getColumnIndex("TypeName")));
				c.moveToNext();
			}
		}
		blueListDrawable = getResources().getDrawable(R.drawable.blue_list);
		whiteListDrawable = getResources().getDrawable(R.drawable.white_list);
		c.close();
		store.close();
		if (typeNames.size() <= 0) {
			Toast.makeText(context, "暂时没有收藏", 1000).show();
			ActivityStack.getInstance().finishTop();
		} else {
			String a1[] = new String[typeNames.size()];
			adapter = new FavoriteTypeAdapter(this, this, a1);
			listView.setAdapter(adapter);
		}
		// The click listener is set even when the list stays empty and the screen is closing.
		listView.setOnItemClickListener(new FavoriteTypeClickListener(this));
	}

	ListView listView;
	List typeNames;
	FavoriteTypeAdapter adapter;
	TextView titleView;
	Drawable blueListDrawable;
	Drawable whiteListDrawable;

	public FavoriteActivity() {
		typeNames = new ArrayList();
		blueListDrawable = null;
		whiteListDrawable = null;
	}

}
