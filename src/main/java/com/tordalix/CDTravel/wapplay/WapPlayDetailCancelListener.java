/*
 * Dialog button listener for WapPlayDetail whose click does nothing itself; an AlertDialog button
 * still dismisses its dialog after this callback returns.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class WapPlayDetailCancelListener implements DialogInterface.OnClickListener {
	final WapPlayDetail owner;

	WapPlayDetailCancelListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
