/*
 * Cancelling the progress dialog cancels the current phone list task, interrupting it if it is
 * running, and closes the activity.
 */
package com.tordalix.CDTravel.callPhone;

import android.content.DialogInterface;

final class CallphoneCancelListener implements DialogInterface.OnCancelListener {

	final CallphoneMain main;
	
	CallphoneCancelListener(CallphoneMain callphonemain) {
		main= callphonemain;
	}
	
	public final void onCancel(DialogInterface dialoginterface) {
		main.listTask.cancel(true);
		main.finish();
	}
}
