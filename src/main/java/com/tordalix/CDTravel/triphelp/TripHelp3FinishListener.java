/*
 * Finishes the TripHelp3 screen when the dialog button this listener is attached to gets pressed.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class TripHelp3FinishListener implements DialogInterface.OnClickListener {
	final TripHelp3 tripHelp;
	TripHelp3FinishListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onClick(DialogInterface p1, int p2)
	{
		tripHelp.finish();
	}
}
