/*
 * On a dialog, the back key cancels the dialog and the running list task. Returning true for every
 * key consumes all of them, so the dialog handles no key by default.
 */
package com.tordalix.CDTravel.hall;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HallKeyListener implements DialogInterface.OnKeyListener {
	final HallMain main;
	
	HallKeyListener(HallMain main) {
		super();
		this.main = main;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			if (main.listTask != null)
				main.listTask.cancel(true);
		}
		return true;
	}
}
