/*
 * Handles cancelling TravelActivityDetail's progress dialog: it cancels the running load task with
 * interruption, then finishes the activity so the screen closes.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class TravelDetailCancelListener implements DialogInterface.OnCancelListener {
	final TravelActivityDetail detailActivity;

	TravelDetailCancelListener(TravelActivityDetail detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.detailActivity.loadTask.cancel(true);
		this.detailActivity.finish();
	}
}
