/*
 * On dialog cancel, stops slot 0's stop thread if there is one, then finishes the activity; an
 * exception while stopping is printed and finish still runs.
 */
package com.tordalix.CDTravel.video;

import android.content.DialogInterface;

 final class StopOnCancelListener implements DialogInterface.OnCancelListener {

	StopOnCancelListener(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		try {
			if (video.stopThreads[0] != null)
				video.stopThreads[0].stop();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		video.finish();
	}

	final ScenicPlayVideo video;

}
