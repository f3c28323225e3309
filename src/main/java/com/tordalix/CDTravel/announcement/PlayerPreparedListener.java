/*
 * Prepared callback that only logs under MP3_Player; playback is started by the worker right after
 * its blocking prepare, not here.
 */
package com.tordalix.CDTravel.announcement;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener  
	 {  

		final AnnouncementDetail detail;
		
		PlayerPreparedListener(AnnouncementDetail manager)
		{
			detail = manager;
		}
		public final void onPrepared(MediaPlayer mp)  
		 {  
			 Log.i("MP3_Player", "Prepared Listener");  
	     }  
	 }
