/*
 * Prepares and starts the detail screen's player for one audio URL. prepare blocks until the
 * player is ready, so this Runnable is meant for a background thread. Any failure is logged and
 * skips resetDownloading.
 */
package com.tordalix.CDTravel.hall;

import android.util.Log;

final class PlayAudioTask implements Runnable {
	final HallDetail detail;
	
	private final String audioUrl;

	PlayAudioTask(HallDetail detail, String url) {
		super();
		this.detail = detail;
		this.audioUrl = url;
	}
	
	@Override
	public final void run() {
		try {
			this.detail.prepareDataSource(this.audioUrl);

			// 当prepare方法完成后，音频就可以播放了 
			this.detail.player.prepare();
			Log.i("MP3_Player", "Duration: " + this.detail.player.getDuration());
			// 播放
			this.detail.player.start();
			
			detail.resetDownloading();
		} catch (Exception e) {
			Log.e("MP3_Player", e.getMessage(), e);
		}
	}
}
