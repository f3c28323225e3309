/*
 * Per-row cache for the traffic list adapter: it holds the inflated row and its child views, which
 * are filled in lazily so each row calls findViewById only once.
 */
package com.tordalix.CDTravel.traffic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder
{
	final TrafficOne trafficOne;
	
	View itemView = null;
	
	TextView descriptionView = null;
	
	ImageView iconView = null;
	
	LinearLayout rootLayout = null;
	
	public ItemViewHolder(TrafficOne trafficOne, View itemView) 
	{
		this.trafficOne = trafficOne;
		this.itemView = itemView;
	}

}
