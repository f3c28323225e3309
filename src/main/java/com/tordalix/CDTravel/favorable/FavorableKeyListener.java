package com.tordalix.CDTravel.favorable;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key cancels the loading dialog and the pending query.
 */
final class FavorableKeyListener implements DialogInterface.OnKeyListener {

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		// Returning true consumes every key, so other keys do nothing
		// while the dialog shows.
		if (i == KeyEvent.KEYCODE_BACK) {
			dialoginterface.cancel();
			if (main.queryTask != null) {
				main.queryTask.cancel(true);
			}
		}
		return true;
	}

	FavorableKeyListener(FavorableMain favorableMain) {
		this.main = favorableMain;
	}

	final FavorableMain main;
}
