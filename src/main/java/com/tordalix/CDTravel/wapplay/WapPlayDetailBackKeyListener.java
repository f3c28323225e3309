/*
 * Key listener for a WapPlayDetail dialog: the back key cancels the dialog, and returning true for
 * every key keeps any key from reaching the dialog's own handling.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WapPlayDetailBackKeyListener implements DialogInterface.OnKeyListener {
	final WapPlayDetail owner;

	WapPlayDetailBackKeyListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
		}
		return true;
	}

}
