/*
 * Holds one list row and its lazily found name TextView, plus the TraceList whose backgrounds the
 * adapter applies.
 */
package com.tordalix.CDTravel.line;

import android.view.View;
import android.widget.TextView;

public final class TraceListViewHolder {

	final TraceList traceList;

	View itemView = null;
	TextView nameText = null;

	public TraceListViewHolder(TraceList traceList, View itemView) {
		this.traceList = traceList;

		this.itemView = itemView;
	}
}
