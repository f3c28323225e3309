/*
 * Used for the delete wait dialog: on cancel it stops the list load task and finishes MyTripMain,
 * as MyTripCancelListener does.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class MyTripDialogCancelListener implements DialogInterface.OnCancelListener {
	final MyTripMain main;

	MyTripDialogCancelListener(MyTripMain ajact) {
		main = ajact;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		main.loadTask.cancel(true);
		main.finish();
		
	}
}
