/*
 * Key listener for WapPlayMain's progress dialog: back cancels the dialog, which is otherwise not
 * cancelable, and every key is reported as handled.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WapPlayMainBackKeyListener implements DialogInterface.OnKeyListener {
	final WapPlayMain owner;

	WapPlayMainBackKeyListener(WapPlayMain owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
		}
		return true;
	}

}
