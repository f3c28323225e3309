/*
 * Feeds a list view from the activity's bizItems list. The row count is that list's size, and each
 * row shows the name of the FilterOption at its position. Every call inflates a new row, and the
 * row id is the position itself.
 */
package com.tordalix.CDTravel.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import model.FilterOption;

public final class CommonListAdapter extends BaseAdapter
{
	final ActivityOne activity;

	public final int getCount()
	{
		return activity.bizItems.size();
	}

	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		View view1;
		ActivityOneViewHolder activityonevh;
		view1 = View.inflate(activity.context, R.layout.fl_line_item_1, null);
		activityonevh = new ActivityOneViewHolder(activity, view1);
		if (activityonevh.titleView == null)
			activityonevh.titleView = (TextView) activityonevh.itemView.findViewById(R.id.txt1);
		// The cast assumes every entry in bizItems is a FilterOption; any other type throws
		// ClassCastException here.
		activityonevh.titleView.setText(((FilterOption) (activity.bizItems.get(i))).getName());
		return view1;
	}

	public CommonListAdapter(ActivityOne activityone)
	{
		activity = activityone;
	}
}
