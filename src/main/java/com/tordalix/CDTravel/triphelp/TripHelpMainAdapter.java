/*
 * Shows main.trips as a striped list of trip names for TripHelpMain. LoadAssistantTask creates a
 * new instance after each loaded page. getCount and getView read main.trips and not the array
 * passed to the base class. Rows are recycled through convertView, with a TripHelpMainViewHolder
 * stored in each view's tag.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

public final class TripHelpMainAdapter extends ArrayAdapter {
	final TripHelpMain main;
	
	public TripHelpMainAdapter(TripHelpMain main, Activity activity, String[] objects) {
		super(activity,
				R.layout.fl_scenic_main_item1,
				objects);
		
		this.main = main;
	}
	
	int selectedPosition = -1;
	
	/**
	 * Set by TripItemClickListener just before it tells the list to redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount()
	{
		return main.trips.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		TripHelpMainViewHolder holder;

		// A new row is inflated only when there is none to recycle; a recycled row already carries
		// its holder as its tag.
		if (view == null) {
			view = ((Activity) main.context).getLayoutInflater().inflate(R.layout.fl_scenic_main_item1,
					parent,
					false);
			holder = new TripHelpMainViewHolder(main, view);
			view.setTag(holder);
		} else {
			holder = (TripHelpMainViewHolder) view.getTag();
		}
		
		if (main.trips.size() > 0) {
			// Even positions take main.blueListBackground and odd ones main.whiteListBackground,
			// so rows 0, 2 and 4 share one background.
			if (position % 2 == 0) {
				holder.view.setBackgroundDrawable(holder.main.blueListBackground);
				CommonUtils.releaseDrawable(holder.main.blueListBackground);
			} else {
				holder.view.setBackgroundDrawable(holder.main.whiteListBackground);
				CommonUtils.releaseDrawable(holder.main.whiteListBackground);
			}

			if (holder.nameView == null) {
				holder.nameView = (TextView) holder.view.findViewById(R.id.txt1);
			}
			holder.nameView.setText((String) main.trips.get(position)
					.get("Name"));
		}
		
		return view;
	}
}
