/*
 * Releases the playback dialog's media player when playback fails.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class RecordErrorListener implements MediaPlayer.OnErrorListener {
	final MyDialog1 dialog;

	RecordErrorListener(MyDialog1 paramMyDialog) {
		this.dialog = paramMyDialog;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		try {
			this.dialog.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// False marks the error as unhandled, so any registered completion listener is called
		// next.
		return false;
	}
}
