/*
 * Finishes the MyTripDetail1 screen it holds when the dialog it is registered on is cancelled.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
	final MyTripDetail1 detail;

	DetailCancelListener(MyTripDetail1 ajact) {
		detail = ajact;
	}

	public final void onCancel(DialogInterface dialog) {
		detail.finish();
	}
}
