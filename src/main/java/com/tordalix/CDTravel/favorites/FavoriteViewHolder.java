/*
 * Holds one favorite row's root view plus its title, remove and next views. FavoriteDetailAdapter
 * looks these up on first bind and reuses them.
 */
package com.tordalix.CDTravel.favorites;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class FavoriteViewHolder {

	public FavoriteViewHolder(Favorite_1Activity f, View view) {
		activity = f;
		itemView = null;
		titleView = null;
		removeButton = null;
		nextButton = null;
		itemView = view;
	}

	final Favorite_1Activity activity;
	View itemView;
	TextView titleView;
	Button removeButton;
	Button nextButton;
}
