/*
 * Video screen that plays one camera stream on a single SurfaceView, taking the stream url and
 * title from the launching Intent extras. onCreate builds the player for the one slot and calls
 * finish with a toast when the url is missing. If the player is in INIT state, it starts it from a
 * new start thread; otherwise it runs a stop thread. It then shows a cancellable loading dialog.
 * Player callbacks reach onPair and onPlayError and are turned into Messages for a
 * VideoMessageHandler. onDestroy starts a stop thread and closes the loading dialog.
 */
package com.tordalix.CDTravel.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.video.HikStreamPlayer;

import app.lifecycle.PairCallback;
import app.lifecycle.StreamState;

/**
 * 交通路况播放视频界面(Activity)
 * 
 */

public class TrafficPlayVideo extends M1Activity implements
		SurfaceHolder.Callback, PairCallback {

	Context context;

	String title;
	String url;
	String videoTitle;
	String servAddr;
	String sessionId;

	private ProgressDialog loadingDialog;

	private Handler handler = null;

	/**
	 * Packs the five strings under the keys that onCreate reads; sessionId goes under "sessionID"
	 * to match getStringExtra("sessionID").
	 */
	public static void launch(Activity activity, String title, String url,
			String videoTitle, String servAddr, String sessionId) {
		Bundle extras = new Bundle();
		extras.putString("title", title);
		extras.putString("url", url);
		extras.putString("videoTitle", videoTitle);
		extras.putString("servAddr", servAddr);
		extras.putString("sessionID", sessionId);

		CommonUtils.startActivityWithExtras(activity, extras,
				TrafficPlayVideo.class);
	}

	/**
	 * Number of stream slots. Each array below has this length, and the start and stop helpers
	 * work on slot 0.
	 */
	private static final int MAX_STREAM_NUM = 1;
	SurfaceView surfaceViews[];
	HikStreamPlayer players[];
	Thread startThreads[];
	Thread stopThreads[];

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Creates the handler when it is still null, e.g. for a player callback that arrives before
	 * onCreate assigns one; arg2 is set to 0.
	 */
	final void postMessage(int what, int arg1) {
		if (handler == null)
			handler = createHandler();

		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	private void startPlayThread() {
		int i = 0;
		startThreads[i] = new Thread(new VideoStartRunnable(this),
				"StartThread" + i);
		startThreads[i].start();
	}

	void stopPlayThread() {
		int i = 0;
		stopThreads[i] = new Thread(new VideoStopRunnable(this), "StopThread"
				+ i);
		stopThreads[i].start();
	}

	/**
	 * Called on the start thread when the stream fails to start; message 1 hides the loading
	 * dialog on the main thread.
	 */
	final void onPlayError(int index) {
		postMessage(1, index);
	}

	private Handler createHandler() {
		return new VideoMessageHandler(this);
	}

	@Override
	public final void onPair(int what, int arg1) {
		postMessage(what, arg1);
	}

	@Override
	public void back(View v) {
		ActivityStack.getInstance();
		ActivityStack.finishTop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_traffic_video);

		ActivityStack.getInstance();
		ActivityStack.push(this);

		context = this;

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		videoTitle = intent.getStringExtra("videoTitle");
		servAddr = intent.getStringExtra("servAddr");
		sessionId = intent.getStringExtra("sessionID");

		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(CommonUtils.toSpannable(title));

		// The title font shrinks as the title grows longer: 15 or more chars gives 14, 14 gives
		// 16, 11–13 give 18, 9–10 give 20, 7–8 give 22, and 6 or fewer keep the layout size.
		int titleLength = title.length();

		if (titleLength > 14) {
			txtTitle.setTextSize(14);
		} else if (titleLength > 13) {
			txtTitle.setTextSize(16);
		} else if (titleLength > 10) {
			txtTitle.setTextSize(18);
		} else if (titleLength > 8) {
			txtTitle.setTextSize(20);
		} else if (titleLength > 6) {
			txtTitle.setTextSize(22);
		}

		players = new HikStreamPlayer[MAX_STREAM_NUM];
		startThreads = new Thread[MAX_STREAM_NUM];
		stopThreads = new Thread[MAX_STREAM_NUM];
		surfaceViews = new SurfaceView[MAX_STREAM_NUM];
		// init the streamplayer
		for (int i = 0; i < MAX_STREAM_NUM; i++) {
			players[i] = new HikStreamPlayer(this);
			players[i].setMessageCallback(this);
			startThreads[i] = null;
			stopThreads[i] = null;
			surfaceViews[i] = null;
		}

		// A null, blank or literal "null" url counts as a camera under maintenance. finish() does
		// not return from onCreate, so the setup below still runs.
		if (url == null || url.trim().equals("") || url.trim().equals("null")) {
			Toast.makeText(getApplicationContext(), "摄像头临时维护中，请查看其他摄像头",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Log.d("LiveActivity", "realurl---->" + url);
			players[0].setParam(url, "YOUR_USERNAME", "YOUR_PASSWORD");
		}

		surfaceViews[0] = (SurfaceView) findViewById(R.id.video_surface_1);
		surfaceViews[0].getHolder().addCallback(this);

		handler = createHandler();

		// A player in INIT is started unless a start thread is alive; any other state gets a stop
		// thread unless one is alive, so live threads do not pile up.
		if (players[0].getState() == StreamState.INIT) {
			if (startThreads[0] == null) {
				startPlayThread();
			} else {
				if (!startThreads[0].isAlive()) {
					startPlayThread();
				}
			}
		} else {
			if (stopThreads[0] == null) {
				stopPlayThread();
			} else if (!stopThreads[0].isAlive()) {
				stopPlayThread();
			}
		}

		// The dialog is built once; the back key cancels it and runs VideoCancelListener, while
		// touches outside it are ignored.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage(this.getString(R.string.log_progress));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new VideoCancelListener(this));
		}
		loadingDialog.show();

	}

	@Override
	protected void onDestroy() {

		// Stopping runs on a new thread, so onDestroy does not wait for it. Closing the dialog
		// afterwards keeps it from staying attached to the destroyed window.
		stopPlayThread();

		super.onDestroy();

		dismissLoading();
	}

	@Override
	public void surfaceChanged(SurfaceHolder _holder, int format, int width,
			int height) {
		// The surface callbacks only log; this class does not pass surface changes to the player.
		Log.d("TrafficPlayVideo", "holder:" + _holder + " surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder _holder) {
		Log.d("TrafficPlayVideo", "holder:" + _holder + " surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder _holder) {
		Log.d("TrafficPlayVideo", "holder:" + _holder + " surfaceDestroyed");
	}
}
