/*
 * Ties the camera's lifecycle to a SurfaceHolder. surfaceCreated opens the camera on the surface,
 * surfaceChanged picks the supported preview size closest to the requested one and starts the
 * preview, and surfaceDestroyed stops and releases it. requestAutoFocus starts a focus pass, and
 * its AutoFocusListener, on success, sends one frame to previewCallback. camera is shared with
 * that listener and is null whenever no camera is open.
 */
package com.tordalix.CDTravel.QRCode;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class CameraPreview implements SurfaceHolder.Callback {

	private SurfaceHolder holder = null;

	private int previewWidth;
	private int previewHeight;
	Camera camera;

	Camera.PreviewCallback previewCallback;
	/**
	 * Built at field initialisation with this instance, so the listener can read camera and
	 * previewCallback from it later.
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	public CameraPreview(SurfaceHolder holder, int previewWidth, int previewHeight,
			Camera.PreviewCallback previewCallback) {
		this.holder = holder;
		// Registering here makes the holder call surfaceCreated, surfaceChanged and
		// surfaceDestroyed on this object.
		this.holder.addCallback(this);
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置是推送模式
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
		this.previewCallback = previewCallback;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing to configure when opening the camera failed in surfaceCreated.
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters(); // 获取各项参数
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes(); // 获取手机支持分辨率
		Camera.Size best = null;
		// Keeps the size with the smallest sum of width and height distances, and ties keep the
		// earlier size. For a requested 720x1280, 1280x720 scores 560+560=1120 and 640x480 scores
		// 80+800=880, so 640x480 wins; orientation therefore matters.
		for (Camera.Size s : sizes) {
			if (best == null || Math.abs(s.width - previewWidth) + Math.abs(s.height - previewHeight)
					< Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) {
				best = s;
			}
		}
		parameters.setPreviewSize(best.width, best.height); // 设置预览分辨率
		parameters.setPictureFormat(ImageFormat.JPEG);
		camera.setParameters(parameters); // 设置相机参数
		camera.startPreview(); // 开始预览

		Log.e("Camera", "surfaceChanged");
	}

	public final void surfaceCreated(SurfaceHolder holder) { // 开启相机
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(this.holder); // 通过surfaceview显示取景画面
			Log.e("Camera", "surfaceCreated");
		} catch (IOException e) {
			// On an IOException from setPreviewDisplay, the camera is released and reopened for a
			// second attempt. If that attempt fails too, surfaceCreated is called again.
			camera.release();
			camera = null;
			camera = Camera.open();
			try {
				camera.setPreviewDisplay(this.holder);
			} catch (IOException e1) {
				surfaceCreated(holder);
			}
			Log.e("Camera", "surfaceCreated");
		} catch (RuntimeException e) {
			// A RuntimeException, such as Camera.open failing to get the camera, leaves camera
			// null, which the other methods check.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			Log.e("Camera", "surfaceCreated", e);
		}
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		// The frame callback is cleared before the preview stops and the camera is released.
		// Nulling camera makes later calls see no camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		Log.e("Camera", "surfaceDestroyed");
	}

	public final void requestAutoFocus() {
		try {
			if (camera != null) {
				// Exceptions from autoFocus are swallowed, so a focus request the camera rejects
				// simply does nothing.
				camera.autoFocus(autoFocusCallback);
			}
		} catch (Exception e) {

		}
	}
}
