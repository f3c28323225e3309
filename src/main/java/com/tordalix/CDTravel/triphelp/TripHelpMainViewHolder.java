/*
 * Caches a trip row's view and its name TextView; kept as the row's tag so recycled rows skip
 * findViewById.
 */
package com.tordalix.CDTravel.triphelp;

import android.view.View;
import android.widget.TextView;

public final class TripHelpMainViewHolder {
	final TripHelpMain main;
	
	View view = null;
	TextView nameView = null;
	
	public TripHelpMainViewHolder(final TripHelpMain main, View view) {
		this.main = main;
		this.view = view;
	}
}
