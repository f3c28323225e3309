/*
 * Closes the AddJoinActivity it was built with when the dialog it is registered on is cancelled.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class AddJoinCancelListener implements DialogInterface.OnCancelListener {
	final AddJoinActivity activity;

	AddJoinCancelListener(AddJoinActivity ajact) {
		activity = ajact;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
