/*
 * Full-screen scanner activity. onCreate records the display size, finds the scan frame view and
 * builds a CameraPreview whose frame callback is a PreviewFrameDecoder. onResume starts a Timer
 * that runs FocusTimerTask at once and every 1500 ms; that task fills the crop fields and triggers
 * auto-focus. Each successful focus sends one frame to the decoder, which reads those crop fields.
 * onPause cancels the timer.
 */
package com.tordalix.CDTravel.QRCode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.ActivityStack;

import java.util.Timer;

public class QRCamera extends M1Activity {
	CameraPreview cameraPreview;
	TextView resultText;
	private Timer timer;
	private FocusTimerTask focusTask;
	/**
	 * Created during field initialisation with this instance, so the decoder reads the crop fields
	 * and resultText that are set later.
	 */
	private Camera.PreviewCallback previewCallback = new PreviewFrameDecoder(
			this);
	private SurfaceView surfaceView;
	Context context;
	SysApplication app;
	View centerView;

	/**
	 * Static, so they are shared with FocusTimerTask and PreviewFrameDecoder and hold the display
	 * size from the latest onCreate.
	 */
	static int screenWidth, screenHeight;
	/**
	 * Scan rectangle in screen pixels, written by FocusTimerTask and read for every decoded frame.
	 */
	int cropX, cropY, cropWidth, cropHeight;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fl_qrcode_camera);
		ActivityStack.getInstance().push(this);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		context = this;
		app = (SysApplication) getApplication();


		centerView = findViewById(R.id.centerView);

		surfaceView = (SurfaceView) this.findViewById(R.id.sfvCamera);

		// The screen size is the requested preview size, so CameraPreview picks the supported size
		// closest to it.
		cameraPreview = new CameraPreview(surfaceView.getHolder(), screenWidth,
				screenHeight, previewCallback);
		resultText = (TextView) findViewById(R.id.txtScanResult);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key ends the scan, stopping the focus task before finishing.
		focusTask.cancel();
		finish();
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		focusTask = null;
		timer = null;
		// A new Timer and task are made on each resume because onPause cancels the old timer, and
		// a cancelled java.util.Timer cannot schedule again.
		timer = new Timer();
		focusTask = new FocusTimerTask(this);
		timer.schedule(focusTask, 0, 1500);
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}
}
