/*
 * Holds one place-list row's view and caches its child views, so the adapter looks each one up
 * only once per inflated row; only the row view is set at construction.
 */
package com.tordalix.CDTravel.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class PlaceItemViewHolder
{

	public PlaceItemViewHolder(SecurityMain owner, View view)
	{
		this.owner = owner;
		itemView = null;
		nameView = null;
		picView = null;
		distanceView = null;
		backgroundLayout = null;
		itemView = view;
	}

	/**
	 * Looked up on the first call and reused afterwards.
	 */
	public final TextView getDistanceView()
	{
		if(distanceView == null)
			distanceView = (TextView)itemView.findViewById(R.id.txtDistance);
		return distanceView;
	}

	View itemView;
	TextView nameView;
	ImageView picView;
	TextView distanceView;
	LinearLayout backgroundLayout;
	final SecurityMain owner;
}
