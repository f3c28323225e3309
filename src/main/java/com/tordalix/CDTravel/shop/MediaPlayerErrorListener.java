/*
 * Logs MediaPlayer errors with their what and extra codes and does not attempt any recovery.
 */
package com.tordalix.CDTravel.shop;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerErrorListener implements	MediaPlayer.OnErrorListener {

	final ShopDetail detail;
	
	MediaPlayerErrorListener(ShopDetail shopdetail) {
		detail = shopdetail;		
	}
	
	@Override
	public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
		boolean result = false;
        Log.i("MP3_Player", (new StringBuilder())
                .append("Error on Listener, what: ").append(i)
                .append("extra: ").append(j).toString());
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener.
        return result;
    }
}
