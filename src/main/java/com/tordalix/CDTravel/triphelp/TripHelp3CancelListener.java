/*
 * Finishes the TripHelp3 screen whenever its dialog is cancelled, for instance with the back key.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class TripHelp3CancelListener implements DialogInterface.OnCancelListener {
	final TripHelp3 tripHelp;
	TripHelp3CancelListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onCancel(DialogInterface p1){
		tripHelp.finish();
	}
}
