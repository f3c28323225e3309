/*
 * Releases the help screen's media player when the recording finishes, catching and printing any
 * exception so the callback does not throw.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class ReceiveHelpCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final ReceiveHelp ReceiveHelp;

	ReceiveHelpCompletionListener(ReceiveHelp paramReceiveHelp) {
		this.ReceiveHelp = paramReceiveHelp;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		try {
			this.ReceiveHelp.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
