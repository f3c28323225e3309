/*
 * Prepares the detail screen's player for the given URL, starts playback and clears the
 * downloading flag. Any failure is logged under the MP3_Player tag and leaves the flag unchanged.
 */
package com.tordalix.CDTravel.announcement;

import android.util.Log;

final class PlayAudioRunnable implements Runnable {
	private final String url;
	final AnnouncementDetail detail;
	
	PlayAudioRunnable(AnnouncementDetail protectedBaseContext, String s) {
		
		detail = protectedBaseContext;
		url = s;
	
	}

	public final void run() {
		try {
			detail.prepareDataSource(url);
			detail.player.prepare();

			Log.i("MP3_Player", (new StringBuilder("Duration: ")).append(
					detail.player.getDuration()).toString());
			detail.player.start();
			detail.downloading = false;
		} catch (Exception exception) {
			Log.e("MP3_Player", exception.getMessage(), exception);
		}
	}
}
