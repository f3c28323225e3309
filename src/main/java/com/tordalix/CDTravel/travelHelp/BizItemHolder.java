/*
 * Holds the views of one list row for TravelBizactivity; the constructor keeps the activity and
 * row view, leaving the other views null.
 */
package com.tordalix.CDTravel.travelHelp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BizItemHolder
{
	final TravelBizactivity bizActivity;
	View itemView = null;
	TextView titleView = null;
	TextView dateView = null;
	LinearLayout itemLayout = null;

	public BizItemHolder(TravelBizactivity bizActivity, View itemView)
	{
		this.bizActivity = bizActivity;
		this.itemView = itemView;
	}
}
