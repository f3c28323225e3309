/*
 * Caches one list row's child views for PlaceAdapter. Each view field stays null until first
 * looked up in itemView and is then reused when the row is recycled.
 */
package com.tordalix.CDTravel.place;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class PlaceViewHolder 
{
	View itemView = null;
	TextView nameView = null;
	ImageView imageView = null;
	RatingBar ratingBar = null;
	TextView commentCountView = null;
	TextView distanceView = null;
	LinearLayout backgroundView = null;
	
	final NearPlaceMain owner;
	
	public PlaceViewHolder(NearPlaceMain activity, View view)
	{
		this.owner = activity;
		this.itemView = view;
	}

	/**
	 * Finds the distance text view on first use only.
	 */
	public final TextView getDistanceView() {
		if (this.distanceView == null)
		this.distanceView = (TextView)this.itemView.findViewById(R.id.txtDistance);
		return this.distanceView;
	}
}
