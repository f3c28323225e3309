/*
 * Buffering-progress callback tied to the detail screen. It takes no action on the reported
 * percentage.
 */
package com.tordalix.CDTravel.activity;

import android.media.MediaPlayer;

final class DetailBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final ActivityDetail1 detail;

	DetailBufferingListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
