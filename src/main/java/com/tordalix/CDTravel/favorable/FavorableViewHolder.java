/*
 * Caches the child views of one favorable list row so FavorableAdapter looks each one up at most
 * once per recycled view. The text views are filled in by the adapter, and getImageView finds the
 * picture view on first use.
 */
package com.tordalix.CDTravel.favorable;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class FavorableViewHolder {

	public FavorableViewHolder(FavorableMain favorableMain, View view) {
		this.main = favorableMain;
		rootView = null;
		nameView = null;
		endTimeView = null;
		contentView = null;
		imageView = null;
		layout = null;
		rootView = view;
	}

	public final ImageView getImageView() {
		if (imageView == null)
			imageView = (ImageView) rootView.findViewById(R.id.img);
		return imageView;
	}

	final FavorableMain main;
	View rootView;
	TextView nameView;
	TextView endTimeView;
	TextView contentView;
	ImageView imageView;
	LinearLayout layout;
}
