/*
 * Start job for player slot 0 of TrafficPlayVideo. It joins any stop thread for that slot so that
 * it runs after that stop ends, then starts the player on the matching surface view unless the
 * player is already in STREAM or DISPLAY state. A StreamException is passed to onPlayError.
 */
package com.tordalix.CDTravel.traffic;

import android.util.Log;

import app.lifecycle.StreamException;
import app.lifecycle.StreamState;

final class VideoStartRunnable implements Runnable 
{
	private final int index;
	private TrafficPlayVideo video;
	
	
	VideoStartRunnable(TrafficPlayVideo video)
	{
		this.video = video;
		// Only slot 0 is ever used, as in VideoStopRunnable.
		this.index = 0;
	}

	@Override
	public final void run() 
	{
		Log.d("TrafficPlayVideo", "startVideo >>> step1 ");
		// 启动之前先等待停止线程执行完毕
		try 
		{
			if (null != video.stopThreads[this.index])
			{
				video.stopThreads[this.index].join();
			}
		} 
		catch (InterruptedException ex) 
		{
			// An interrupt ends the wait early, and the start check still runs.
			ex.printStackTrace();
		}
		
		Log.d("TrafficPlayVideo", "startVideo >>> step2 ");
		// 判断播放线程状态
		if (video.players[this.index].getState() != StreamState.STREAM && video.players[this.index].getState() != StreamState.DISPLAY) 
		{
			Log.d("TrafficPlayVideo", "startVideo >>> step3 ");
			try 
			{
				// 开始播放
				video.players[this.index].start(video.surfaceViews[this.index]);
			}
			catch (StreamException e) 
			{
				e.printStackTrace();
				video.onPlayError(this.index);
			}
			Log.d("TrafficPlayVideo", "mStartThread >>> step4 ");
		}
		else
		{
			Log.d("TrafficPlayVideo", "startVideo >>> mVideoSurface" + index + " is starting ");
		}
	}

}
