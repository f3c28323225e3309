/*
 * List adapter that draws each row of a TravelActivityList from the maps in its items list. It
 * alternates the row background between the list's even and odd drawables and shows each map's
 * "Name". Row count and text both come from items; the values array given to the superclass is not
 * read here.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class ActivityListAdapter extends ArrayAdapter<String>
{
	public ActivityListAdapter(TravelActivityList activityList, Activity activity, String[] values)
	{
		super(activity, R.layout.fl_scenic_main_item1, values);
		list = activityList;
		selectedIndex = -1;
	}

	final TravelActivityList list;
	int selectedIndex;
	
	public final void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}

	@Override
	public final int getCount()
	{
		return list.items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ActivityListHolder holder = null;
		// A new row is inflated and given a holder stored as its tag; a recycled row reuses that
		// holder and its cached label.
		if(convertView == null)
		{
			Activity activity = (Activity)list.context;
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_scenic_main_item1, parent, false);
			holder = new ActivityListHolder(list, convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ActivityListHolder)convertView.getTag();
		}
		if(list.items.size() > 0)
		{
			// Positions 0, 2 and 4 get evenBackground, and positions 1, 3 and 5 get oddBackground.
			if(position % 2 == 0)
			{
				holder.view.setBackgroundDrawable(holder.list.evenBackground);
				CommonUtils.releaseDrawable(holder.list.evenBackground);
			} else
			{
				holder.view.setBackgroundDrawable(holder.list.oddBackground);
				CommonUtils.releaseDrawable(holder.list.oddBackground);
			}
			if(holder.label == null)
				holder.label = (TextView)holder.view.findViewById(R.id.txt1);
			holder.label.setText((CharSequence)((HashMap<Object, Object>)list.items.get(position)).get("Name"));
		}
		return convertView;
	}
}
