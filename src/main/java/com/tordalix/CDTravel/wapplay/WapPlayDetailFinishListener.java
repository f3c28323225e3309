/*
 * Dialog button listener that closes the owning WapPlayDetail activity by calling finish when the
 * button is clicked.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class WapPlayDetailFinishListener implements DialogInterface.OnClickListener {
	final WapPlayDetail owner;

	WapPlayDetailFinishListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.finish();
	}
}
