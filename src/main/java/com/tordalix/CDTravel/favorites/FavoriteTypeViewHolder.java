/*
 * Holds one category row's root view and its title view, which FavoriteTypeAdapter finds on first
 * use.
 */
package com.tordalix.CDTravel.favorites;

import android.view.View;
import android.widget.TextView;

public final class FavoriteTypeViewHolder {

	public FavoriteTypeViewHolder(FavoriteActivity f, View view) {
		activity = f;
		itemView = null;
		titleView = null;
		itemView = view;
	}

	final FavoriteActivity activity;
	View itemView;
	TextView titleView;
}
