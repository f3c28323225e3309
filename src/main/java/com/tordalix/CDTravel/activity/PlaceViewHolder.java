/*
 * Holds one result row's view and lazily caches its child views. PlaceListAdapter fills nameView,
 * picView, ratingBar and commentNumView on first use, while getDistanceView does its own lookup.
 */
package com.tordalix.CDTravel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class PlaceViewHolder
{
	final ActivityMain mainActivity;

	View itemView;
	ImageView picView;
	LinearLayout layoutView;
	TextView nameView;
	RatingBar ratingBar;
	TextView commentNumView;
	TextView distanceView;
	
	public PlaceViewHolder(ActivityMain activitymain, View viewItem)
	{
		super();
		mainActivity = activitymain;
		itemView = null;
		picView = null;
		nameView = null;
		ratingBar = null;
		commentNumView = null;
		distanceView = null;
		layoutView = null;
		itemView = viewItem;
	}

	public final TextView getDistanceView()
	{
		// findViewById runs only on the first call; later calls return the cached view.
		if (distanceView == null)
		{
			distanceView = (TextView) itemView.findViewById(R.id.txtDistance);
		}
		return distanceView;
	}
}
