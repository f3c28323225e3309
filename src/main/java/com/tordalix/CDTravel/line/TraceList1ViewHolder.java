/*
 * Holds one list row and its lazily found name TextView, plus the TraceList1 whose backgrounds the
 * adapter applies.
 */
package com.tordalix.CDTravel.line;

import android.view.View;
import android.widget.TextView;

public final class TraceList1ViewHolder {

	final TraceList1 traceList;

	View itemView = null;
	TextView nameText = null;

	public TraceList1ViewHolder(TraceList1 traceList, View itemView) {
		this.traceList = traceList;

		this.itemView = itemView;
	}
}
