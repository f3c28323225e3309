/*
 * Serves as the OK listener of TravelActivityDetail's message dialog; onClick does nothing, so
 * pressing it only closes the dialog.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final TravelActivityDetail detailActivity;

	DismissClickListener(TravelActivityDetail detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}
