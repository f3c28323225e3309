/*
 * Logs when the MediaPlayer reports it is prepared; playback itself is started elsewhere, after
 * prepare().
 */
package com.tordalix.CDTravel.shop;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final ShopDetail detail;
	
	MediaPlayerPreparedListener(ShopDetail shopdetail)
    {
		detail = shopdetail;
    }
	
	@Override
	public final void onPrepared(MediaPlayer mediaplayer)
    {
        Log.i("MP3_Player", "Prepared Listener");
    }
}
