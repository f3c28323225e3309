/*
 * Supplies the rows of the announcement list. The row count and each row's title come from the
 * activity's items list of maps, not from the string array handed to the superclass, which only
 * sizes the base adapter. Each row view is inflated once, tagged with a view holder and reused,
 * and rows alternate between two backgrounds the activity holds.
 */
package com.tordalix.CDTravel.announcement;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class AnnouncementAdapter extends ArrayAdapter {

	final AnnouncementMain main;

	int selectedPosition;

	public AnnouncementAdapter(AnnouncementMain announcementmain, Activity activity, String[] strings) {
		super(activity, R.layout.fl_scenic_main_item1, strings);
		selectedPosition = -1;
		
		main = announcementmain;
	}

	public final void setSelectedPosition(int i) {
		selectedPosition = i;
	}

	/**
	 * Counts the activity's items rather than the constructor's array, so rows added to items
	 * appear after notifyDataSetChanged.
	 */
	public final int getCount() {
		return main.items.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			
			LayoutInflater layoutinflater = ((Activity) main.context)
					.getLayoutInflater();
			
			view = layoutinflater.inflate(R.layout.fl_scenic_main_item1,
					viewgroup, false);
			
			AnnouncementViewHolder viewholder = new AnnouncementViewHolder(main,
					view);
			
			view.setTag(viewholder);
		}
		
		AnnouncementViewHolder viewholder = (AnnouncementViewHolder) view
				.getTag();
		
		if (main.items.size() > 0) {
			// Even positions get the blue background and odd ones the white, e.g. rows 0, 2 and 4
			// blue, rows 1 and 3 white.
			if (i % 2 == 0) {
				
				viewholder.view.setBackgroundDrawable(viewholder.main.blueBackground);
				CommonUtils.releaseDrawable(viewholder.main.blueBackground);
				
			} else {
				viewholder.view.setBackgroundDrawable(viewholder.main.whiteBackground);
				CommonUtils.releaseDrawable(viewholder.main.whiteBackground);
			}
			// A recycled view keeps its holder, so findViewById runs only the first time a given
			// row view is bound.
			if (viewholder.titleView == null) {
				viewholder.titleView = (TextView) viewholder.view
						.findViewById(R.id.txt1);
			}
			
			viewholder.titleView.setText(((String) ((HashMap) main.items
					.get(i)).get("Title")));
		}

		return view;
		
	}
}
