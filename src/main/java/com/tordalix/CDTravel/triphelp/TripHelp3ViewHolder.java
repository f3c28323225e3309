/*
 * Holds an inflated row of TripHelp3Adapter together with the mobile, email and delete views that
 * getView looks up on first use.
 */
package com.tordalix.CDTravel.triphelp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class TripHelp3ViewHolder {
	final TripHelp3 help;
	
	View view = null;
	TextView mobileView = null;
	TextView emailView = null;
	Button deleteButton;
	
	public TripHelp3ViewHolder(final TripHelp3 help, View view) {
		this.help = help;
		this.view = view;
	}
}
