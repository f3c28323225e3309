/*
 * Prepared callback tied to the detail screen. It takes no action, since MediaPrepareRunnable
 * prepares and starts playback itself.
 */
package com.tordalix.CDTravel.activity;

import android.media.MediaPlayer;

final class DetailPreparedListener implements MediaPlayer.OnPreparedListener {
	final ActivityDetail1 detail;

	DetailPreparedListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
	}
}
