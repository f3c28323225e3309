/*
 * Prepared callback for HallDetail's audio player. It only logs and does not start playback.
 */
package com.tordalix.CDTravel.hall;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    
	final HallDetail detail;
	
	MediaPreparedListener(final HallDetail detail) {
        
        this.detail = detail;
    }
	
	/*当播放准备完成后回调*/  
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) { 
		 
		Log.i("MP3_Player", "Prepared Listener");
	} 
}
