package com.tordalix.CDTravel.video;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;

/**
 * Shows a toast and closes the top activity on any playback error.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final PlayVideo activity;

	VideoErrorListener(PlayVideo activity) {
		
		super();
		this.activity=activity;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer,
			int paramInt1, int paramInt2) {
		
		Toast.makeText(activity.context, "无法打开路况视频", Toast.LENGTH_SHORT).show();
		ActivityStack.getInstance().finishTop();
		
		// Returning false lets VideoView also call its completion listener, which closes another
		// top activity.
		return false;
	}
}
