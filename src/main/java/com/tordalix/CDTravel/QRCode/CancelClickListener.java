/*
 * Negative-button handler for the dial confirmation: dismisses the dialog and closes the result
 * activity without calling.
 */
package com.tordalix.CDTravel.QRCode;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;
	CancelClickListener(ResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
