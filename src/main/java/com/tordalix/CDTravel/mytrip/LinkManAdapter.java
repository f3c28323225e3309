/*
 * Adapter for the contact picker that draws one row per map in linkManList.contacts, showing
 * "Name:phoneNum" on alternating blue and white backgrounds. Rows are reused through convertView,
 * with a LinkManItemHolder stored in each view's tag. getCount uses the size of contacts rather
 * than the constructor's array.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class LinkManAdapter extends ArrayAdapter {
	
	final LinkManList	linkManList;
	/**
	 * Starts at -1 and is changed by setSelectedPosition; getView does not read it.
	 */
	int selectedPosition = -1;
	
	public LinkManAdapter(final LinkManList linkManList, final Activity context,
			final String[] values) {
		super(context, R.layout.fl_scenic_main_item1, values);
		this.linkManList=linkManList;
	}
	
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		
	}
	
	@Override
	public final int getCount() {
		return linkManList.contacts.size();
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		LinkManItemHolder holder = null;
		View rowView = convertView;
		// A new row is inflated and tagged with its holder only when no recycled view is given;
		// otherwise the holder comes back from the tag.
		if (rowView == null) {
			LayoutInflater inflater = ((Activity) linkManList.context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.fl_scenic_main_item1, parent, false);
			holder = new LinkManItemHolder(linkManList, rowView);
			rowView.setTag(holder);
		} else {
			holder = (LinkManItemHolder) rowView.getTag();
		}
		// fill data
		if (linkManList.contacts.size() > 0){
			// Even positions get the blue drawable and odd ones the white, so rows 0, 2 and 4 are
			// blue and rows 1 and 3 are white.
			if (position % 2 == 0) {
	           	holder.view.setBackgroundDrawable(holder.linkManList.blueDrawable);
	            CommonUtils.releaseDrawable(holder.linkManList.blueDrawable);
	        } else {
	            holder.view.setBackgroundDrawable(holder.linkManList.whiteDrawable);
	            CommonUtils.releaseDrawable(holder.linkManList.whiteDrawable);
	        }
			
			// A reused holder keeps its nameText, so findViewById runs once per row view.
			if (holder.nameText == null) {
				holder.nameText = (TextView) holder.view.findViewById(R.id.txt1);
			}
			holder.nameText.setText((String) ((HashMap) linkManList.contacts.get(position)).get("Name") + ":"+(String) ((HashMap) linkManList.contacts.get(position)).get("phoneNum"));
		}
		return rowView;
		
	}
}
