/*
 * Buffering callback for the announcement player that only logs the buffered percentage under the
 * MP3_Player tag, for example "Update buffer: 40%".
 */
package com.tordalix.CDTravel.announcement;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener  
	{  
		final AnnouncementDetail detail;
		
		PlayerBufferingListener(AnnouncementDetail manager)
		{
			detail = manager;
		}
		public final void onBufferingUpdate(MediaPlayer mp, int percent)  
		{  
			Log.i("MP3_Player", "Update buffer: " + Integer.toString(percent) + "%");  
	    }  
	 }
