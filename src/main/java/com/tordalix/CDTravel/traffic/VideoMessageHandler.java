package com.tordalix.CDTravel.traffic;

import android.os.Handler;
import android.os.Message;

/**
 * 接受消息的handler
 * 
 */
final class VideoMessageHandler extends Handler
{
	private TrafficPlayVideo video;
	
	
	VideoMessageHandler(TrafficPlayVideo video)
	{
		this.video = video;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		// 10001 (the stream header could not be opened) stops the player on its stop thread.
		switch(msg.what)
		{
		case 1:
			video.dismissLoading();// 隐藏进度条
			break;
		case 10001:
			video.stopPlayThread();
			break;
		case 10000:
			break;
		// 10002 and 10003 hide the loading view just as message 1 does; 10000 is ignored.
		case 10002:
			video.dismissLoading();
			break;
		case 10003:
			video.dismissLoading();
			break;
		default:
			break;
		}
	}

}
