package com.tordalix.CDTravel.video;

import android.util.Log;

import player.PlayState;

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
		// A player still in INIT was never started, so stopPlay is skipped.
		if (video.players[index].getState() == PlayState.INIT) {
			Log.d("", (new StringBuilder("stopVideo >>> mVideoSurface"))
					.append(index).append(" have stoped ").toString());
			return;
		} else {
			video.players[index].stopPlay();
			return;
		}
	}

	final ScenicPlayVideo video;
	private final int index;

}
