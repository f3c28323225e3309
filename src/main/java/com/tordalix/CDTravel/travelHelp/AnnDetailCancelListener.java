/*
 * When the detail screen's dialog is cancelled, cancels its load task, allowing a running request
 * to be interrupted, and closes the screen.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class AnnDetailCancelListener implements DialogInterface.OnCancelListener{
	final TravelAnnDetail detail;
	
	AnnDetailCancelListener(TravelAnnDetail annDetail)
	{
		detail = annDetail;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		detail.loadTask.cancel(true);
		detail.finish();
	}

}
