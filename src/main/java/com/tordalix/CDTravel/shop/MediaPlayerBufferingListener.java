/*
 * Logs each buffering progress report from the MediaPlayer as a percentage and does nothing else.
 */
package com.tordalix.CDTravel.shop;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerBufferingListener implements	MediaPlayer.OnBufferingUpdateListener {

	final ShopDetail detail;
	
	MediaPlayerBufferingListener(ShopDetail shopdetail) {
		detail = shopdetail;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
		// i is the buffered share of the stream, for example 40 logs "Update buffer: 40%".
		Log.i("MP3_Player",(new StringBuilder("Update buffer: ")).append(Integer.toString(i)).append("%").toString());
	}
}
