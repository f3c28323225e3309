/*
 * Does nothing on click; AlertDialog dismisses itself after a button press, so this button only
 * closes it.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class TripHelp3IgnoreClickListener implements DialogInterface.OnClickListener {
	final TripHelp3 tripHelp;
	TripHelp3IgnoreClickListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onClick(DialogInterface p1, int p2){
	}
}
