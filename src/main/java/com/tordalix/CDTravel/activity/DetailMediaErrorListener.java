/*
 * Media error callback for the detail screen. Returning false tells MediaPlayer the error is
 * unhandled, so it goes on to call the completion listener.
 */
package com.tordalix.CDTravel.activity;

import android.media.MediaPlayer;

final class DetailMediaErrorListener implements MediaPlayer.OnErrorListener {
	final ActivityDetail1 detail;

	DetailMediaErrorListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
