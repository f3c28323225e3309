/*
 * On a row tap, stops any pending load. If the spot's HasVedio flag is "1", it opens the player
 * with the spot's name and Id; otherwise it shows a short toast.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.video.ScenicPlayVideo;

import java.util.HashMap;

final class ScenicVideoItemClickListener implements AdapterView.OnItemClickListener {
	final ScenicVideo video;

	ScenicVideoItemClickListener(ScenicVideo video) {
		this.video = video;
	}

	public final void onItemClick(AdapterView av, View view, int pos, long id) {
		// The pending page is cancelled first; onCancelled then rolls back pageIndex for this
		// task.
		video.loadTask.cancel(true);
		String hasVideo = (String) ((HashMap) video.spots.get(pos)).get("HasVedio");
		// Trimmed, so the flag " 1" also counts as having video.
		if (hasVideo!=null
				&&hasVideo.trim().equals("1")) {
			Bundle extras = new Bundle();
			extras.putString("name", (String) ((HashMap) video.spots.get(pos))
					.get("Name"));
			extras.putString("scenicId", (String) ((HashMap) video.spots
					.get(pos)).get("Id"));
			CommonUtils.startActivityWithExtras(video.context, extras, ScenicPlayVideo.class);
		} else {
			Toast.makeText(video.context, "此景区暂无视频", Toast.LENGTH_SHORT).show();
		}
	}
}
