package com.tordalix.CDTravel.video;

import android.util.Log;

import player.PlayException;
import player.PlayState;

 final class StartVideoRunnable implements Runnable {

	StartVideoRunnable(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
		index = 0;
	}

	public final void run() {
		Log.d("", (new StringBuilder("startVideo >>> step1 ")).toString());
		try {
			// wait for a pending stop to finish first
			if (video.stopThreads[index] != null)
				video.stopThreads[index].join();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Log.d("", (new StringBuilder("startVideo >>> step2 ")).toString());
		// A player already streaming or displaying is left alone, so a repeat start does nothing.
		if (video.players[index].getState() == PlayState.STREAM
				|| video.players[index].getState() == PlayState.DISPLAY) {
			Log.d("", (new StringBuilder("startVideo >>> mVideoSurface"))
					.append(index).append(" is starting ").toString());
			return;
		}
		Log.d("", (new StringBuilder("startVideo >>> step3 ")).toString());

		try {
			video.players[index].startPlay(video.surfaceViews[index]);
		} catch (PlayException e) {
			e.printStackTrace();
			// Failure is reported per slot so the activity can react for that surface only.
			video.onStartFailed(index);
		}

		Log.d("", (new StringBuilder("mStartThread >>> step4 ")).toString());
	}

	final ScenicPlayVideo video;
	private final int index;

}
