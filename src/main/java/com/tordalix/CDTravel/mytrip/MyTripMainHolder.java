/*
 * Holds one row view of the main trip list and finds its remove button and subtitle text on first
 * request, caching each.
 */
package com.tordalix.CDTravel.mytrip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class MyTripMainHolder {
	
	final MyTripMain main;

	/**
	 * The constructor sets only main and view; the title, info and secondary button fields have no
	 * getter here and stay null unless assigned directly.
	 */
	View view = null;
	TextView titleText = null;
	TextView subtitleText = null;
	TextView infoText = null;
	Button secondaryButton = null;
	Button removeButton = null;

	public MyTripMainHolder(MyTripMain myTripMain, View view) {
		this.main = myTripMain;
		this.view = view;
	}

	public final Button getRemoveButton() {
        if (removeButton == null) {
        	removeButton = (Button) view.findViewById(R.id.remove);
        }
        return removeButton;
    }

	public final TextView getSubtitleText() {
		if (subtitleText == null) {
			subtitleText = (TextView) view.findViewById(R.id.txt2);
		}
		return subtitleText;
	}
}
