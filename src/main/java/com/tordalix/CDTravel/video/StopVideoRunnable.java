package com.tordalix.CDTravel.video;

import android.util.Log;

import app.lifecycle.StreamState;

 final class StopVideoRunnable implements Runnable {

	StopVideoRunnable(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
		index = 0;
	}

	public final void run() {
		try {
			// wait for a pending start to finish first
			if (video.stopThreads[index] != null && video.startThreads[index] != null)
				video.startThreads[index].join();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// A player still in INIT was never started, so stop is skipped.
		if (video.players[index].getState() == StreamState.INIT) {
			Log.d("", (new StringBuilder("stopVideo >>> mVideoSurface"))
					.append(index).append(" have stoped ").toString());
			return;
		} else {
			video.players[index].stop();
			return;
		}
	}

	final ScenicPlayVideo video;
	private final int index;

}
