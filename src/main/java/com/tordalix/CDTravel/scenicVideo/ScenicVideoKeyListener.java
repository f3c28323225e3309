/*
 * Lets the back key dismiss the progress dialog and cancel the running load, even though the
 * dialog itself is not cancelable.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ScenicVideoKeyListener implements DialogInterface.OnKeyListener {
	final ScenicVideo video;

	ScenicVideoKeyListener(ScenicVideo video) {
		this.video = video;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			if (video.loadTask != null)
				video.loadTask.cancel(true);
		}
		// Every key is consumed, so none reach the dialog's default handling.
		return true;
	}
}
