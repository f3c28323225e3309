/*
 * Timer job run repeatedly by QRCamera. When cropX is 0, it converts centerView's bounds into the
 * crop rectangle, scaled from the current display size to the stored screen size. It then asks the
 * camera preview to auto-focus.
 */
package com.tordalix.CDTravel.QRCode;

import java.util.TimerTask;

final class FocusTimerTask extends TimerTask {

	final QRCamera activity;
	// 定時對焦
	FocusTimerTask(QRCamera activity) {
		this.activity = activity;
	}

	public final void run() {
		// A cropX of 0 counts as not yet computed, so the rectangle is recomputed on every run
		// while centerView's left edge is 0.
		if (activity.cropX == 0) {
			// screenWidth was read from the same display in onCreate, so the ratio is 1 while the
			// display size is unchanged; a left of 100 on a 1080-wide screen gives cropX 100.
			activity.cropX = activity.centerView.getLeft() * QRCamera.screenWidth / activity.getWindowManager().getDefaultDisplay().getWidth();
			activity.cropY = activity.centerView.getTop() * QRCamera.screenHeight / activity.getWindowManager().getDefaultDisplay().getHeight();
			activity.cropWidth = (activity.centerView.getRight() - activity.centerView.getLeft()) * QRCamera.screenWidth
					/ activity.getWindowManager().getDefaultDisplay().getWidth();
			activity.cropHeight = (activity.centerView.getBottom() - activity.centerView.getTop()) * QRCamera.screenHeight
					/ activity.getWindowManager().getDefaultDisplay().getHeight();
		}
		// Runs on the Timer's own thread, not the UI thread.
		activity.cameraPreview.requestAutoFocus();
	}
}
