/*
 * Closes every activity recorded in ActivityStack when the dialog button using this listener is
 * pressed.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.ActivityStack;

final class TripHelp3ReleaseDialogListener implements DialogInterface.OnClickListener {
	final TripHelp3 tripHelp;
	TripHelp3ReleaseDialogListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onClick(DialogInterface p1, int p2){
		ActivityStack.getInstance().finishAll();
	}
}
