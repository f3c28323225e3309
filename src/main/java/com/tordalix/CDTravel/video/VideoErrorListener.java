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
		
		// Handled here: VideoView then neither shows its own error dialog nor calls the completion
		// listener, which would close another top activity.
		return true;
	}
}
