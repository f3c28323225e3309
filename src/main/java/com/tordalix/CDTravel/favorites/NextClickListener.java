/*
 * Next button handler for one favorite row. It opens the activity named by the row's
 * "ActivityName" with the favorite map as "map", and adds an "isfavorite" key that a plain row tap
 * does not send. The position is fixed when FavoriteDetailAdapter binds the row.
 */
package com.tordalix.CDTravel.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

final class NextClickListener implements android.view.View.OnClickListener {

	public void onClick(View view) {
		Bundle b = new Bundle();
		b.putSerializable("map", (Serializable) adapter.activity.favorites.get(position));
		b.putString("isfavorite", "");
		Intent intent = new Intent();
		intent.setClassName("com.tordalix.CDTravel",
				(String) ((HashMap) adapter.activity.favorites.get(position)).get("ActivityName"));
		intent.putExtras(b);
		adapter.activity.startActivity(intent);
	}

	NextClickListener(FavoriteDetailAdapter favoriteDetailAdapter, int i) {
		adapter = favoriteDetailAdapter;
		position = i;
	}

	final FavoriteDetailAdapter adapter;
	private final int position;
}
