/*
 * Button listener for WapPlayMain's connection error dialog 1 that closes the activity with finish
 * when pressed.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class WapPlayMainFinishListener implements DialogInterface.OnClickListener {
	final WapPlayMain owner;

	WapPlayMainFinishListener(WapPlayMain owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.finish();
	}
}
