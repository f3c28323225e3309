/*
 * Holds one contact row's view and caches its name TextView, which starts null and is looked up on
 * first bind.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;
import android.widget.TextView;

public final class LinkManItemHolder {
	
	final LinkManList linkManList;
	View view = null;
	TextView nameText = null;

	public LinkManItemHolder(final LinkManList linkManList, final View view) {
		this.linkManList = linkManList;
		this.view = view;
		this.nameText = null;
	}

}
