/*
 * Releases the help screen's media player on a playback error.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class ReceiveHelpErrorListener implements MediaPlayer.OnErrorListener {
	final ReceiveHelp ReceiveHelp;

	ReceiveHelpErrorListener(ReceiveHelp paramReceiveHelp) {
		this.ReceiveHelp = paramReceiveHelp;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		try {
			this.ReceiveHelp.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// False leaves the error unhandled, so MediaPlayer also calls any registered completion
		// listener.
		return false;
	}
}
