/*
 * Closes the TripHelpDetail screen when the dialog it is attached to reports a click.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class DetailFinishListener implements DialogInterface.OnClickListener {
	final TripHelpDetail detail;
	
	DetailFinishListener(final TripHelpDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		detail.finish();
	}	
}
