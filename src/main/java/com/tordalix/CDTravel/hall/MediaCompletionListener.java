/*
 * Completion callback for HallDetail's audio player. It only logs, and the player is left as it
 * is.
 */
package com.tordalix.CDTravel.hall;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    
	final HallDetail detail;
	
	MediaCompletionListener(final HallDetail detail) {
        
        this.detail = detail;
    }
	
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {  
        
        Log.i("MP3_Player","mMediaPlayer01 Listener Completed");  
     }  
}
