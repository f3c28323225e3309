/*
 * When a dialog on TripHelpDetail is cancelled, interrupts the detail screen's load task and then
 * closes the screen.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
	final TripHelpDetail detail;
	
	DetailCancelListener(final TripHelpDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		detail.loadTask.cancel(true);
		detail.finish();
	}	
}
