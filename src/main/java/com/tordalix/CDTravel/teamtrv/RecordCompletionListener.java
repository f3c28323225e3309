/*
 * Releases the playback dialog's media player when the recording ends; exceptions are printed and
 * swallowed.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
	final MyDialog1 dialog;

	RecordCompletionListener(MyDialog1 paramMyDialog) {
		this.dialog = paramMyDialog;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		try {
			this.dialog.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
