/*
 * Dialog button handler that closes the owning activity with finish, whichever button index
 * triggers it.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final WapPlayMain1 activity;

	ExitClickListener(WapPlayMain1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		this.activity.finish();
	}
}
