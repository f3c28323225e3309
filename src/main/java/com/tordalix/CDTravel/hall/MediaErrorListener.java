/*
 * Error callback for HallDetail's audio player. It logs what and extra.
 */
package com.tordalix.CDTravel.hall;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    
	final HallDetail detail;
	
	MediaErrorListener(final HallDetail detail) {
        
        this.detail = detail;
    }
	
	@Override
    public final boolean onError(MediaPlayer player, int what, int extra) {  
        
		//when a error occur call this listener  
        Log.i("MP3_Player", "Error on Listener, what: " + what + "extra: " + extra);  
        // Returning false reports the error as unhandled, so the player then calls its completion
        // listener.
        return false;
    }  
}
