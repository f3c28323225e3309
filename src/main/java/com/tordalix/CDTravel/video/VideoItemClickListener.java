/*
 * Handles a tap on a camera row. It marks the row selected and reads its videoId. A blank id shows
 * a toast and finishes the top activity; otherwise it stops earlier work and streams, shows dialog
 * type 4, and starts a CallbackThread whose callback later loads that camera's URL.
 */
package com.tordalix.CDTravel.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CallbackThread;

import java.util.HashMap;

 final class VideoItemClickListener implements AdapterView.OnItemClickListener {
	VideoItemClickListener(ScenicPlayVideo scenicPlayVideo) {video = scenicPlayVideo;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {

		// getView colours rows from video.selectedIndex, so this field, not the adapter's own
		// copy, decides which row is red.
		video.selectedIndex = i;
		video.lvItemAdapter.setSelectedIndex(i);
		video.lvItemAdapter.notifyDataSetChanged();
		video.videoId = (String) ((HashMap) video.items.get(i))
				.get("videoId");

		// An entry such as ";host;554" passes parsing with an empty id and ends up here.
		if (video.videoId == null || video.videoId.trim().equals("")) {
			Toast.makeText(video.context, "没有找到视频", Toast.LENGTH_SHORT).show();
			ActivityStack.getInstance();
			ActivityStack.finishTop();
		} else {
			if (video.ioTask != null) {
				video.ioTask.stopWork();
				video.ioTask = null;
			}
			if (video.stopThreads != null && video.startThreads != null
					&& video.players != null) {
				video.stopStreamThread();
			}

			ScenicPlayVideo.showStartDialog(video, 4);
			video.ioTask = new CallbackThread(
					new PlayStartCallback(this));
			video.ioTask.startWork();
		}
	}

	final ScenicPlayVideo video;

}
