/*
 * Stops the stop thread in slot 0 when one exists, printing any exception from it, and finishes
 * the video activity in every case.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;

/**
 * 取消时停止视频并关闭页面
 * 
 */

final class VideoCancelListener implements DialogInterface.OnCancelListener 
{
	private TrafficPlayVideo video;
	
	
	VideoCancelListener(TrafficPlayVideo video)
	{
		this.video = video;
	}

	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		try
		{
			if(video.stopThreads[0] != null)
			{
				video.stopThreads[0].stop();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		video.finish();
	}

	
	
}
