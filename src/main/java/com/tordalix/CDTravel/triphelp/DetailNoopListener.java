/*
 * A dialog click listener for TripHelpDetail that takes no action, so a click has only the
 * dialog's own effect.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class DetailNoopListener implements DialogInterface.OnClickListener {
	final TripHelpDetail detail;
	
	DetailNoopListener(final TripHelpDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
	}	
}
