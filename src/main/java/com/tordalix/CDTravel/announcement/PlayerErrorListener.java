/*
 * Error callback that logs what and extra under MP3_Player and returns false, so MediaPlayer
 * treats the error as unhandled and then calls the completion listener.
 */
package com.tordalix.CDTravel.announcement;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener  
	{  
		final AnnouncementDetail detail;
		
		PlayerErrorListener(AnnouncementDetail manager)
		{
			detail = manager;
		}
		public final boolean onError(MediaPlayer mp, int what, int extra)  
		{  
			Log.i("MP3_Player", "Error on Listener, what: " + what  
				+ "extra: " + extra);  
			return false;  
		}  
	}
