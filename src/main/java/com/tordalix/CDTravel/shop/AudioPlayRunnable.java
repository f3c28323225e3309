/*
 * Loads an audio source into the owning ShopDetail's player, prepares it, logs the duration and
 * starts playback on whatever thread runs this task.
 */
package com.tordalix.CDTravel.shop;

import android.util.Log;

final class AudioPlayRunnable implements Runnable {

	final ShopDetail detail;
	
	private final String audioUrl;

	AudioPlayRunnable(ShopDetail shopdetail, String s) {
		detail = shopdetail;
		audioUrl = s;
	}

	@Override
	public final void run() {		
		// prepare() blocks until the source is ready, so start() only runs once preparation
		// succeeds. Any exception is logged and playback stays stopped.
		try {
			ShopDetail.loadAudioSource(detail, audioUrl);
			detail.player.prepare();
			Log.i("MP3_Player", (new StringBuilder()).append("Duration: ")
					.append(detail.player.getDuration()).toString());
			detail.player.start();
			ShopDetail.resetPaused(detail);
		} catch (Exception exception) {
			Log.e("MP3_Player", exception.getMessage(), exception);
		}
	}
}
