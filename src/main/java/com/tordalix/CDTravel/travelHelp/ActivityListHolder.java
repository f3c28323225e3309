/*
 * Per-row cache for the activity list, holding the row view, its label found on first use, and the
 * owning list.
 */
package com.tordalix.CDTravel.travelHelp;

import android.view.View;
import android.widget.TextView;

public final class ActivityListHolder {
	public ActivityListHolder(TravelActivityList activityList, View item)
	{
		view = null;
		label = null;
		list = activityList;
		view = item;
	}

	final TravelActivityList list;
	View view;
	TextView label;

}
