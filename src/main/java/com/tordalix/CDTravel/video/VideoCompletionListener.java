/*
 * Closes the top activity on the shared ActivityStack when playback completes; the stored activity
 * is never read.
 */
package com.tordalix.CDTravel.video;

import android.media.MediaPlayer;

import com.tordalix.CDTravel.ActivityStack;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayVideo activity;
	
	VideoCompletionListener(PlayVideo activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		ActivityStack.getInstance().finishTop();
	}
	
}
