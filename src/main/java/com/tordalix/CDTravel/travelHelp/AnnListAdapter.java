/*
 * List adapter that draws each row of a TravelAnnList from the maps in its items list. It
 * alternates the even and odd background drawables and shows each map's "Title". Row count and
 * text both come from items; the values array given to the superclass is not read here.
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

public final class AnnListAdapter extends ArrayAdapter<String>
{
	public AnnListAdapter(TravelAnnList annList, Activity activity, String[] values)
	{
		super(activity, R.layout.fl_scenic_main_item1, values);
		list = annList;
		selectedIndex = -1;
	}

	final TravelAnnList list;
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
		AnnListHolder holder = null;
		// A new row is inflated with a holder stored as its tag; a recycled row reuses that holder
		// and its cached label.
		if(convertView == null)
		{
			Activity activity = (Activity)list.context;
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_scenic_main_item1, parent, false);
			holder = new AnnListHolder(list, convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (AnnListHolder)convertView.getTag();
		}
		if(list.items.size() > 0)
		{
			// Even positions such as 0 and 2 get evenBackground, and odd positions get
			// oddBackground.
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
			holder.label.setText((CharSequence)((HashMap<Object, Object>)list.items.get(position)).get("Title"));
		}
		return convertView;
	}
}
