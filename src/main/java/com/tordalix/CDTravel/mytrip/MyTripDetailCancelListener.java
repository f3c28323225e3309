/*
 * Cancel handler that closes the trip detail screen when its dialog is cancelled, for example with
 * the back key.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class MyTripDetailCancelListener implements DialogInterface.OnCancelListener {

	final MyTripDetail detail;
	
	MyTripDetailCancelListener(final MyTripDetail myTripDetail) {
		detail = myTripDetail;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		detail.finish();
	}

}
