/*
 * Completion callback for the announcement player that only logs under MP3_Player; the player is
 * not reset or released here.
 */
package com.tordalix.CDTravel.announcement;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener  
	{  

		final AnnouncementDetail detail;
		
		PlayerCompletionListener(AnnouncementDetail manager)
		{
			detail = manager;
		}
		public final void onCompletion(MediaPlayer mp)  
		{  
			Log.i("MP3_Player", "mMediaPlayer01 Listener Completed");  
	    }  
	}
