/*
 * Opens the screen named by a favorite's "ActivityName" when its row is tapped, passing the whole
 * favorite map as the "map" extra.
 */
package com.tordalix.CDTravel.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;

final class FavoriteDetailClickListener implements AdapterView.OnItemClickListener {

	FavoriteDetailClickListener(Favorite_1Activity favorite_1Activity) {
		activity = favorite_1Activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Bundle b = new Bundle();
		// The entries are HashMaps built in Favorite_1Activity.onCreate, which is why the
		// Serializable cast holds.
		b.putSerializable("map", (Serializable) activity.favorites.get(i));
		Intent intent = new Intent();
		// ActivityName must be a class name in com.tordalix.CDTravel; a null value leaves no target.
		intent.setClassName("com.tordalix.CDTravel",
				(String) ((HashMap) activity.favorites.get(i)).get("ActivityName"));
		intent.putExtras(b);
		activity.startActivity(intent);
	}

	final Favorite_1Activity activity;
}
