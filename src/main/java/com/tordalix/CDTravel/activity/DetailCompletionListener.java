/*
 * Playback-completion callback tied to the detail screen. It takes no action when playback ends.
 */
package com.tordalix.CDTravel.activity;

import android.media.MediaPlayer;

final class DetailCompletionListener implements MediaPlayer.OnCompletionListener {
	final ActivityDetail1 detail;

	DetailCompletionListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
