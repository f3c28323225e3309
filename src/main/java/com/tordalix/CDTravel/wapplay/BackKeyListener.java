/*
 * Closes the dialog it is attached to when back is pressed, and also cancels the activity's
 * running page load.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final WapPlayMain1 activity;

	BackKeyListener(WapPlayMain1 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		// Returning true consumes every key, not only back.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			paramDialogInterface.cancel();

			// No load may have started yet, so the null check keeps the cancel from failing.
			if (this.activity.loadTask != null)
				this.activity.loadTask.cancel(true);
		}
		return true;
	}
}
