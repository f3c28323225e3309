/*
 * Resolves one camera's play URL off the UI thread, then dismisses the start dialog and either
 * plays the URL or shows a prompt when it is missing.
 */
package com.tordalix.CDTravel.video;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.PromptUtils;

 final class LoadVideoUrlTask extends AsyncTask {

	private LoadVideoUrlTask(ScenicPlayVideo scenicPlayVideo) {
		video = scenicPlayVideo;
	}

	protected final Object doInBackground(Object aobj[]) {
		// aobj[0] is the camera id; aobj[1] is only handed through to onPostExecute.
		String as[] = (String[]) (String[]) aobj;
		// The result goes into the playUrl field, which playVideo later uses as the camera URL.
		video.playUrl = video.getCameraUrl(as[0], video.sessionId,
				video.serverAddr);
		return as[1];
	}

	protected final void onCancelled() {
		super.onCancelled();
		ScenicPlayVideo.dismissStartDialog(video);
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute((String) obj);
		ScenicPlayVideo.dismissStartDialog(video);
		// The literal text "null" counts as missing, just like null or blank.
		if (video.playUrl == null || video.playUrl.trim().equals("null")
				|| video.playUrl.trim().equals("")) {
			PromptUtils.show(video.activity,"摄像头临时维护中，请查看其他摄像头");
			
			
		}else{
			
			video.playVideo(video.playUrl);
			
			
			} 
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// TaskCancelListener handles dialog type 3 by cancelling urlTask.
		ScenicPlayVideo.showStartDialog(video, 3);
	}

	LoadVideoUrlTask(ScenicPlayVideo scenicPlayVideo, byte byte0) {
		this(scenicPlayVideo);
	}

	final ScenicPlayVideo video;

}
