/*
 * Starts a player on its surface once any pending stop thread for that slot has finished. It skips
 * players already streaming or displaying, and reports a failed start through sendStartMessage.
 */
package com.tordalix.CDTravel.video;

import android.util.Log;

import app.lifecycle.StreamException;
import app.lifecycle.StreamState;

 final class StartVideoRunnable implements Runnable {

	StartVideoRunnable(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
		// Slot 0 is the only slot this runnable ever touches.
		index = 0;
	}

	public final void run() {
		Log.d("", (new StringBuilder("startVideo >>> step1 ")).toString());
		try {
			// wait for a pending stop to finish first
			if (video.stopThreads[index] != null)
				video.stopThreads[index].join();
		} catch (InterruptedException interruptedexception) {
			// An interrupted wait is only printed; the start still goes ahead.
			interruptedexception.printStackTrace();
		}
		Log.d("", (new StringBuilder("startVideo >>> step2 ")).toString());
		if (video.players[index].getState() == StreamState.STREAM
				|| video.players[index].getState() == StreamState.DISPLAY) {
			Log.d("", (new StringBuilder("startVideo >>> mVideoSurface"))
					.append(index).append(" is starting ").toString());
			return;
		}
		Log.d("", (new StringBuilder("startVideo >>> step3 ")).toString());

		try {
			video.players[index].start(video.surfaceViews[index]);
		} catch (StreamException e) {
			e.printStackTrace();
			// The failure is passed on with the slot number instead of being rethrown.
			ScenicPlayVideo.sendStartMessage(video, index);
		}

		Log.d("", (new StringBuilder("mStartThread >>> step4 ")).toString());
	}

	final ScenicPlayVideo video;
	private final int index;

}
