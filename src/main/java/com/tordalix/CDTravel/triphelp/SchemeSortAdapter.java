/*
 * Supplies rows for the SchemeSort list, showing each TripScheme's area name, start time and end
 * time. The base ArrayAdapter holds sort.names, while the row count and the text come from
 * sort.items. The two lists must therefore stay the same length and order, which
 * SchemeSortMoveListener keeps up when rows are dragged.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import model.TripScheme;

final class SchemeSortAdapter extends ArrayAdapter {
	int selectedIndex = -1;
	final SchemeSort sortActivity;
	public SchemeSortAdapter(SchemeSort sort) {
		super(sort.context,R.layout.fl_schemesort_item,sort.names);
		sortActivity = sort;
	}
	@Override
	public final int getCount(){
		return sortActivity.items.size();
	}
	@Override
	public final View getView(int position, View dragListView, ViewGroup parent) {
		View rowView=dragListView;
		SchemeSortViewHolder holder;
		// A recycled row keeps its SchemeSortViewHolder in its tag, so inflation and holder
		// creation happen only for rows built new.
		if (rowView == null) {
			LayoutInflater inflater = ((Activity)sortActivity.context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.fl_schemesort_item, parent, false);
			holder = new SchemeSortViewHolder(sortActivity,rowView);
			rowView.setTag(holder);
		} else {
			holder = (SchemeSortViewHolder) rowView.getTag();
		}
		if (sortActivity.items.size()>0){
			// Each TextView is looked up once and cached in the holder; later binds of the same
			// row reuse it.
			if (holder.titleView == null){
				holder.titleView = (TextView) holder.rowView.findViewById(R.id.txt1);
			}
			holder.titleView.setText(((TripScheme) sortActivity.items.get(position)).getSAreaName());
			
			if (holder.startDateView == null){
				holder.startDateView = (TextView) holder.rowView.findViewById(R.id.txt2);
			}
			holder.startDateView.setText(((TripScheme) sortActivity.items.get(position)).getStartUtc());
			
			if (holder.endDateView == null){
				holder.endDateView = (TextView) holder.rowView.findViewById(R.id.txt3);
			}
			holder.endDateView.setText(((TripScheme) sortActivity.items.get(position)).getEndUtc());
		}
		return rowView;
	}
}
