/*
 * Feeds the host LineMain's items list to a list view: each row shows the name of the FilterOption
 * at that position, and the row count is read from items.size() on every call.
 */
package com.tordalix.CDTravel.line;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import model.FilterOption;

public final class LineAdapter extends BaseAdapter{
    final LineMain activity;
    public LineAdapter(LineMain activity) {
        super();
        this.activity=activity; 
       }

    @Override
    public final int getCount() {
	return activity.items.size();
}

    @Override
    public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {

		// A new row view and holder are built on every call and the recycled view in arg1 is
		// ignored, so the label lookup below runs for each row.
		View gridView = View.inflate(this.activity.context,R.layout.fl_line_item_1, null);
		LineViewHolder gridHolder = new LineViewHolder(activity,gridView);
		
		if (gridHolder.label == null) {
			gridHolder.label = (TextView)gridHolder.view.findViewById(R.id.txt1);  
		}

		gridHolder.label.setText(((FilterOption)activity.items.get(arg0)).getName());

		return gridView;
		
	}

}
