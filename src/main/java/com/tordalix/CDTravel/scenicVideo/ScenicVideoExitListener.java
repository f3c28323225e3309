/*
 * Closes the screen when the network-error dialog (id 1) is confirmed.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.content.DialogInterface;

final class ScenicVideoExitListener implements android.content.DialogInterface.OnClickListener {
	final ScenicVideo video;

	ScenicVideoExitListener(ScenicVideo view) {
		video = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		video.finish();
	}
}
