/*
 * Dismisses the activity's loading dialog once the media is prepared to play.
 */
package com.tordalix.CDTravel.video;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayVideo activity;
	
	VideoPreparedListener(PlayVideo activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		activity.loadingDialog.dismiss();
		
	}
}
