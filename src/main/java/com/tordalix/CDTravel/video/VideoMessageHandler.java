package com.tordalix.CDTravel.video;

import android.os.Handler;
import android.os.Message;

 final class VideoMessageHandler extends Handler {
	VideoMessageHandler(ScenicPlayVideo scenicPlayVideo) {video = scenicPlayVideo;
	}

	public final void handleMessage(Message message) {
		// Codes 1, 10002 and 10003 all refresh the play state, 10000 does nothing, and 10001 stops
		// the player on a stop thread.
		switch (message.what) {

	   case 1:
		int k = message.arg1;
        ScenicPlayVideo.dismissPlayDialog(video);
        break;  
		
		case 10000:
			int i1 = message.arg1;

			break;
		case 10001:
			video.stopStreamThread();
			break;
			
		case 10002:
			int x = message.arg1;
			ScenicPlayVideo.dismissPlayDialog(video);
			break;
		case 10003:
			int i2 = message.arg1;
			ScenicPlayVideo.dismissPlayDialog(video);
			break;
		default:
			break;
		}
	}

	final ScenicPlayVideo video;

}
