/*
 * Positive-button handler for the dial confirmation. It dismisses the dialog, starts an
 * ACTION_CALL intent on the scanned result, and finishes the result activity.
 */
package com.tordalix.CDTravel.QRCode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallConfirmListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;
	CallConfirmListener(ResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The scanned text is parsed unchanged as the call URI.
		Intent openTelIntent = new Intent(Intent.ACTION_CALL, Uri.parse(activity.result));
		openTelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(openTelIntent);
		activity.finish();
	}
}
