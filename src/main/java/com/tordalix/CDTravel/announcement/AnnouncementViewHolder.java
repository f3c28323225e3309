/*
 * Holds a list row's view and its lazily found title view, plus the activity whose backgrounds the
 * adapter applies.
 */
package com.tordalix.CDTravel.announcement;

import android.view.View;
import android.widget.TextView;

public final class AnnouncementViewHolder {

	final AnnouncementMain main;
	View view;
	TextView titleView;

	public AnnouncementViewHolder(AnnouncementMain announcementmain, View view) {
		main = announcementmain;
		this.view = null;
		titleView = null;
		
		this.view = view;
	}
}
