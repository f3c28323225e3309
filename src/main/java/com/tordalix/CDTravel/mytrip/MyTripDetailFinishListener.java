/*
 * Dialog button handler that closes the trip detail screen by calling finish on it when the button
 * is pressed.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class MyTripDetailFinishListener implements DialogInterface.OnClickListener {

	final MyTripDetail	detail;
	
	MyTripDetailFinishListener(final MyTripDetail myTripDetail) {
		detail = myTripDetail;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		detail.finish();
	}

}
