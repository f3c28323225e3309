/*
 * Buffering callback for HallDetail's audio player. It only logs the percentage buffered so far.
 */
package com.tordalix.CDTravel.hall;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    
	final HallDetail detail;
	
	MediaBufferingListener(final HallDetail detail) {
        
        this.detail = detail;
    }
	
	@Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {  
        
		Log.i("MP3_Player", "Update buffer: "+ Integer.toString(percent) + "%");
    } 
}
