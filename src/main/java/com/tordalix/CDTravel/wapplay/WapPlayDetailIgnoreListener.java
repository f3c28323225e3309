/*
 * Dialog button listener for WapPlayDetail with an empty click handler, so pressing the button
 * only closes the dialog.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class WapPlayDetailIgnoreListener implements DialogInterface.OnClickListener {
	final WapPlayDetail owner;

	WapPlayDetailIgnoreListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
