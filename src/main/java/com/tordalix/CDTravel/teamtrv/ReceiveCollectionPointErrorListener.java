/*
 * Releases the collection point screen's media player when playback reports an error, printing any
 * exception the release throws.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class ReceiveCollectionPointErrorListener implements
		MediaPlayer.OnErrorListener {
	final ReceiveCollectionPoint ReceiveCollectionPoint;

	ReceiveCollectionPointErrorListener(
			ReceiveCollectionPoint paramReceiveCollectionPoint) {
		this.ReceiveCollectionPoint = paramReceiveCollectionPoint;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		try {
			this.ReceiveCollectionPoint.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls the
		// completion listener if one is registered.
		return false;
	}
}
