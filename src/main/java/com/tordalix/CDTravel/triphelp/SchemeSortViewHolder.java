/*
 * Caches one sorting row's view and its three TextViews, which SchemeSortAdapter fills in on the
 * row's first bind.
 */
package com.tordalix.CDTravel.triphelp;

import android.view.View;
import android.widget.TextView;

public final class SchemeSortViewHolder {
	final SchemeSort owner;
	View rowView = null;
	TextView titleView = null;
	TextView startDateView = null;
	TextView endDateView = null;
	public SchemeSortViewHolder(SchemeSort arg1, View convertView) {
		owner = arg1;
		rowView = convertView;
	}
}
