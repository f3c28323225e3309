package com.tordalix.CDTravel.video;

 final class UiRefreshTask implements Runnable {

	UiRefreshTask(PlayStartCallback playstartcallback) {
		callback = playstartcallback;
	}

	public final void run() {
		// The stream id is read when this runs, so a later click that changes videoId wins.
		ScenicPlayVideo.dismissStartDialog(callback.listener.video);
		ScenicPlayVideo.loadCameraUrl(callback.listener.video, callback.listener.video.videoId,
				"");
	}

	private final PlayStartCallback callback;

}
