/*
 * Logs when the MediaPlayer finishes playing; it does not change any player or screen state.
 */
package com.tordalix.CDTravel.shop;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ShopDetail detail;
	
	MediaPlayerCompletionListener(ShopDetail shopdetail)
    {
		detail = shopdetail;
    }

	@Override
	public final void onCompletion(MediaPlayer mediaplayer)
    {
        Log.i("MP3_Player", "mMediaPlayer01 Listener Completed");
    }
}
