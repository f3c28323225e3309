/*
 * Opens Favorite_1Activity for the tapped category. It passes the category name under "TypeName",
 * the key that activity reads to query FavoriteStore for that category's favorites.
 */
package com.tordalix.CDTravel.favorites;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class FavoriteTypeClickListener implements AdapterView.OnItemClickListener {

	FavoriteTypeClickListener(FavoriteActivity favoriteActivity) {
		activity = favoriteActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Bundle b = new Bundle();
		b.putString("TypeName", (String) activity.typeNames.get(i));
		CommonUtils.startActivityWithExtras(activity.context, b, Favorite_1Activity.class);
	}

	final FavoriteActivity activity;
}
