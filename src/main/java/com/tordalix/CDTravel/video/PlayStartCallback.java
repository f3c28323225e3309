/*
 * Hands the end of a click's CallbackThread work to the activity's UI thread, where UiRefreshTask
 * loads the selected camera.
 */
package com.tordalix.CDTravel.video;

import com.tordalix.CDTravel.Utils.UiCallback;

 final class PlayStartCallback implements UiCallback {

	PlayStartCallback(VideoItemClickListener videoitemclicklistener) {
		listener = videoitemclicklistener;
	}

	@Override
	public final void onFinish() {
		listener.video.activity.runOnUiThread(new UiRefreshTask(this));
	}

	final VideoItemClickListener listener;

}
