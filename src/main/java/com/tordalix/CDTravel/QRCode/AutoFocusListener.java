/*
 * After each successful auto-focus, arms a one-shot preview callback so that a single frame goes
 * to the preview's decoder.
 */
package com.tordalix.CDTravel.QRCode;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {

	final CameraPreview cameraPreview;
	AutoFocusListener(CameraPreview cameraPreview) {
		this.cameraPreview = cameraPreview;
	}

	public final void onAutoFocus(boolean success, Camera camera) {
		// A failed focus arms nothing. Any exception from the camera call is swallowed.
		if (success)
			try {
				cameraPreview.camera.setOneShotPreviewCallback(cameraPreview.previewCallback);
			} catch (Exception e) {
			}
	}
}
