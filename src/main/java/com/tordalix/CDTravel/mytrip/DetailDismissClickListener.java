/*
 * Dialog button handler that ends the held MyTripDetail1 screen on any click, with the same action
 * as DetailCloseClickListener.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class DetailDismissClickListener implements
android.content.DialogInterface.OnClickListener {
	final MyTripDetail1 detail;

	DetailDismissClickListener(MyTripDetail1 ajact) {
		detail = ajact;
	}

	public final void onClick(DialogInterface dialog, int which) {
		detail.finish();
	}
}
