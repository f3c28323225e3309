/*
 * Releases the collection point screen's media player once the recording finishes playing. Any
 * exception, such as one from a null player field, is printed instead of escaping the callback.
 */
package com.tordalix.CDTravel.teamtrv;

import android.media.MediaPlayer;

/**
 * 组队游-对录音播放监听
 */
final class ReceiveCollectionPointCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final ReceiveCollectionPoint ReceiveCollectionPoint;

	ReceiveCollectionPointCompletionListener(
			ReceiveCollectionPoint paramReceiveCollectionPoint) {
		this.ReceiveCollectionPoint = paramReceiveCollectionPoint;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		try {
			this.ReceiveCollectionPoint.player.release();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
