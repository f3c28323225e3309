/*
 * Loads a URL into the detail screen's mediaPlayer and plays it. It sets the source through a
 * static helper, prepares synchronously, starts playback and then resets the screen's stopped
 * flag. Any exception ends the sequence quietly, and the remaining steps are skipped.
 */
package com.tordalix.CDTravel.activity;

final class MediaPrepareRunnable implements Runnable {
	final ActivityDetail1 detail;
	private final String url;

	MediaPrepareRunnable(ActivityDetail1 detail, String url) {
		this.detail = detail;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			ActivityDetail1.setMediaSource(this.detail, this.url);
			// prepare() blocks until the source is ready, so start() only runs on a prepared
			// player.
			this.detail.mediaPlayer.prepare();
			this.detail.mediaPlayer.start();
			// Reached only when setting the source, preparing and starting all succeeded.
			ActivityDetail1.resetMediaStopped(this.detail);
		} catch (Exception e) {
		}
	}
}
