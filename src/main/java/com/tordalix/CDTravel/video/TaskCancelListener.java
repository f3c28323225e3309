/*
 * On dialog cancel, cancels and clears the task for the dialog type (1 for the camera list load, 3
 * for the URL load), then finishes the activity for every type, including unknown ones.
 */
package com.tordalix.CDTravel.video;

import android.content.DialogInterface;

 final class TaskCancelListener implements DialogInterface.OnCancelListener {

	TaskCancelListener(ScenicPlayVideo scenicPlayVideo, int i) {
		video = scenicPlayVideo;

		type = i;
	}

	public final void onCancel(DialogInterface dialoginterface) {
		switch (type) {
		default:
			break;

		case 1:
			if (video.task != null) {
				video.task.cancel(true);
				ScenicPlayVideo.clearTask(video);
			}
			break;
		case 3:
			if (video.urlTask != null) {
				video.urlTask.cancel(true);
				ScenicPlayVideo.clearUrlTask(video);
			}
			break;

		}
		video.finish();
	}

	final ScenicPlayVideo video;
	private final int type;

}
