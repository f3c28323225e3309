/*
 * Stop job for player slot 0 of TrafficPlayVideo: it waits for any start thread on that slot, then
 * stops the player unless it is still in INIT state, in which case it only logs.
 */
package com.tordalix.CDTravel.traffic;

import android.util.Log;

import app.lifecycle.StreamState;

/**
 * 停止视频
 * 
 */
final class VideoStopRunnable implements Runnable 
{
	private final int index;
	private TrafficPlayVideo video;
	
	
	VideoStopRunnable(TrafficPlayVideo video)
	{
		this.video = video;
		this.index = 0;
	}

	@Override
	public final void run() 
	{
		// 停止之前先等待启动线程执行完毕
		try 
		{
			// Waits for the start thread only when one was created.
			if (null != video.startThreads[this.index]) 
			{
				video.startThreads[this.index].join();
			}
		} 
		catch (InterruptedException ex)
		{
			// After an interrupt the state check and stop still run.
			ex.printStackTrace();
		}
		// 判断播放线程状态
		if (video.players[this.index].getState() == StreamState.INIT)
		{
			Log.d("TrafficPlayVideo", "stopVideo >>> mVideoSurface" + index + " have stoped ");
		} 
		else 
		{
			video.players[this.index].stop();
		}
	}

}
