/*
 * Holds a phone row's view and its lazily found title view, plus the activity whose backgrounds
 * the adapter applies.
 */
package com.tordalix.CDTravel.callPhone;

import android.view.View;
import android.widget.TextView;

public final class CallphoneViewHolder {

	final CallphoneMain main;
	View view;
	TextView titleView;

	public CallphoneViewHolder(CallphoneMain callphonemain, View view) {
		main = callphonemain;
		this.view = null;
		titleView = null;
		
		this.view = view;
	}
}
