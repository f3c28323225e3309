/*
 * Live camera screen for a scenic spot. onCreate wires one HikStreamPlayer to one SurfaceView,
 * sets the title and starts LoadSpotVideoTask; list clicks go to VideoItemClickListener.
 * loadCameraUrl runs LoadVideoUrlTask for a camera, login and getCameraUrl query VmsNetClient, and
 * playVideo passes the URL to the player and starts or stops it on a separate thread. Player
 * status codes reach onPair and are posted with the stream index to VideoMessageHandler. The
 * static helpers take the activity as a parameter and act on its dialogs and task fields.
 */
package com.tordalix.CDTravel.video;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import vms.net.RealPlayInfo;
import vms.net.SiteInfo;
import vms.net.VmsNetClient;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CallbackThread;
import com.tordalix.CDTravel.Utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.PairCallback;
import app.lifecycle.StreamState;

public class ScenicPlayVideo extends M1Activity implements
		SurfaceHolder.Callback, PairCallback {

	Context context;
	/**
	 * The arrays are sized for one stream, and slot 0 is the only one used.
	 */
	SurfaceView surfaceViews[];
	ProgressDialog startDialog, playDialog;
	HikStreamPlayer players[];
	/**
	 * Kept so that playVideo can tell whether a start or stop is still running.
	 */
	Thread startThreads[];
	Thread stopThreads[];
	private RealPlayInfo hkUrlHolder;
	LoadVideoUrlTask urlTask;
	/**
	 * Set from SiteInfo.siteName by a successful login.
	 */
	String sessionId;
	String videoId = "";
	String resultCode = "";
	CallbackThread ioTask;
	String resultMessage = "";

	ListView listView;
	List items = new ArrayList();
	VideoListAdapter lvItemAdapter;
	LoadSpotVideoTask task;
	Drawable selectedBackground = null;
	Drawable normalBackground = null;
	int selectedIndex = 0;
	TextView titleView;
	String title;
	String scenicId="";
	String serverAddr = "";
	String playUrl = "";

	/**
	 * Created on first use by sendHandlerMessage, and replaced on each playVideo.
	 */
	private Handler handler = null;

	private VmsNetClient hkSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_video_scenic);
		ActivityStack.getInstance().push(this);
		this.context = this;
		hkSdk = VmsNetClient.getInstance();

		players = new HikStreamPlayer[1];
		startThreads = new Thread[1];
		stopThreads = new Thread[1];
		surfaceViews = new SurfaceView[1];
		for (int i = 0; i < 1; i++) {
			players[i] = new HikStreamPlayer(this);
			players[i].setMessageCallback(this);
			startThreads[i] = null;
			stopThreads[i] = null;
			surfaceViews[i] = null;
		}
		
		surfaceViews[0] = (SurfaceView) findViewById(R.id.video_surface_1);
		// The surface callbacks registered here only log.
		surfaceViews[0].getHolder().addCallback(this);
	
		try {
			// Without extras, both fields fall back to empty strings.
			title = getIntent().getExtras().getString("name");
			scenicId = getIntent().getExtras().getString("scenicId");
		} catch (Exception e) {
			title = "";
			scenicId = "";
		}
		
		selectedBackground = getResources().getDrawable(R.drawable.blue_list);
		normalBackground = getResources().getDrawable(R.drawable.white_list);

		listView = (ListView) findViewById(R.id.listView);
		
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		
		
		
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(title);
		
		if (title.length() > 14) {
			titleView.setTextSize(14f);
		} else if (title.length() > 13) {
			titleView.setTextSize(16f);
		} else if (title.length() > 10) {
			titleView.setTextSize(18f);
		} else if (title.length() > 8) {
			titleView.setTextSize(20f);
		} else if (title.length() > 6) {
			titleView.setTextSize(22f);
		}
		
		
		// Loads the spot's video list; onDestroy cancels it if it is still held.
		task = new LoadSpotVideoTask(this, (byte) 0);
		task.execute("");
	}

	@Override
	protected void onDestroy() {
		
		// Background work is shut down first. The stream stop runs on its own thread, so onDestroy
		// does not wait for it.
		if (this.ioTask != null) {
			this.ioTask.close();
			this.ioTask = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (stopThreads != null && startThreads != null && players != null) {
			stopStreamThread();
		}
		super.onDestroy();
	}

	@Override
	public final void onPair(int obj, int arg1) {
		// The player's codes arrive as obj with callbackArg 0 and are queued on the handler
		// instead of being handled in this call.
		sendHandlerMessage(obj, arg1);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("", "holder:" + holder + " surfaceChanged");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("", "holder:" + holder + " surfaceCreated");

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("", "holder:" + holder + " surfaceDestroyed");

	}

	static void dismissStartDialog(ScenicPlayVideo video) {
		if (video.startDialog != null && video.startDialog.isShowing()) {
			video.startDialog.dismiss();
		}
	}

	static void showStartDialog(ScenicPlayVideo video, int index) {
		// The dialog is built only once, so its cancel listener keeps the index from the first
		// call.
		if (video.startDialog == null) {
			video.startDialog = new ProgressDialog(video.context);
			video.startDialog.setMessage(video.getString(R.string.log_progress));
			video.startDialog.setIndeterminate(true);
			video.startDialog.setCancelable(true);
			video.startDialog.setCanceledOnTouchOutside(false);
			video.startDialog.setOnCancelListener(new TaskCancelListener(video, index));
		}
		video.startDialog.show();
	}

	// The camera id is the videoId without its first character
	static void loadCameraUrl(ScenicPlayVideo video, String videoId, String extra) {
		String cameraId = "";
		if (videoId != null) {
			// For example, "C1024" gives the camera id "1024".
			cameraId = videoId.substring(1);
		}
		// Blank ids and the literal text "null" get a prompt. Otherwise any running URL task is
		// cancelled, so only the newest request goes on.
		if (cameraId != null && !cameraId.trim().equals("") && !cameraId.trim().equals("null")) {
			if (video.urlTask != null) {
				video.urlTask.cancel(true);
			}
			video.urlTask = new LoadVideoUrlTask(video, (byte) 0);
			video.urlTask.execute(new String[]{cameraId, extra});
		} else {
			PromptUtils.show(video.context, "摄像头临时维护中，请查看其他摄像头");
		}
	}

	static void sendStartMessage(ScenicPlayVideo video, int index) {
		// Code 1 shares the handler with the player's 10000-range codes.
		video.sendHandlerMessage(1, index);
	}

	static void dismissPlayDialog(ScenicPlayVideo video) {
		if (video.playDialog != null && video.playDialog.isShowing()) {
			video.playDialog.dismiss();
		}
	}

	static void clearTask(ScenicPlayVideo video) {
		video.task = null;
	}

	static void clearUrlTask(ScenicPlayVideo video) {
		video.urlTask = null;
	}

	private void startStreamThread() {

		startThreads[0] = new Thread(new StartVideoRunnable(this),
				"StartThread0");
		startThreads[0].start();
	}

	final void stopStreamThread() {

		stopThreads[0] = new Thread(new StopVideoRunnable(this), "StopThread0");
		stopThreads[0].start();
	}

	final void playVideo(String url) {

		Thread localThread = null;

		// An unusable URL, blank or the text "null", shows a toast and closes the top activity
		// instead of updating the player parameters.
		if (url == null || url.trim().equals("") || url.trim().equals("null")) {
			Toast.makeText(this.getApplicationContext(), "摄像头临时维护中，请查看其他摄像头",
					Toast.LENGTH_SHORT).show();
			ActivityStack.getInstance().finishTop();
		} else {
			Log.d("LiveActivity", "realurl---->" + url);
			players[0].setParam(url, "USER_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		}
		this.handler = createHandler();
		// A player in INIT is started unless an earlier start thread is still alive. In any other
		// state a stop thread runs unless one already is, so a call during playback stops the
		// stream.
		if (this.players[0].getState() == StreamState.INIT) {
			localThread = this.startThreads[0];
			if (localThread != null) {
				localThread = this.startThreads[0];
				if (!localThread.isAlive()) {
					startStreamThread();
				}
			} else {
				startStreamThread();
			}
		} else {
			localThread = this.stopThreads[0];
			if ((localThread == null) || (!localThread.isAlive()))
				stopStreamThread();
		}

		// Built once; cancelling it runs StopOnCancelListener.
		if (this.playDialog == null) {
			this.playDialog = new ProgressDialog(this.context);
			this.playDialog.setMessage(this.getString(R.string.log_progress));
			this.playDialog.setIndeterminate(true);
			this.playDialog.setCancelable(true);
			this.playDialog.setCanceledOnTouchOutside(false);
			this.playDialog
					.setOnCancelListener(new StopOnCancelListener(this));
		}

		this.playDialog.show();
	}

	public boolean login(String servAddr, String userName, String password,
			int port) {

		boolean result = false;

		SiteInfo hkLoginResult = new SiteInfo();

		Log.d("", "debug servAddr:" + servAddr);
		Log.e("", "debug userName:" + userName);
		// On failure only the SDK's error message is logged, and sessionId keeps its earlier
		// value.
		result = hkSdk.login(servAddr, userName, password, port, hkLoginResult);
		if (result) {
			sessionId = hkLoginResult.siteName;
			Log.d("", "debug login success");
		} else {
			Log.d("", "debug login err:" + hkSdk.getErrorMessage());
		}
		return result;
	}

	public final String getCameraUrl(String cameraId, String mHKSession, String servAddr) {
		Log.d("", "debug getHKCameraUrl mHKSession:" + mHKSession);
		String url = null;
		hkUrlHolder = new RealPlayInfo();
		// Returns null when the SDK call fails; otherwise the URL is read from the RealPlayInfo
		// kept in hkUrlHolder.
		boolean result = hkSdk.getRealPlayUrl(servAddr, mHKSession, cameraId,
				hkUrlHolder);
		if (result) {
			url = hkUrlHolder.url;
		} else {
			Log.d("", "debug getHKCameraUrl err:" + hkSdk.getErrorMessage());
		}
		return url;
	}

	final void sendHandlerMessage(int obj, int argh) {
		Handler localHandler1;
		// The handler is created here when no playVideo has run yet. what carries the code, arg1
		// the index, and arg2 is always 0.
		if (this.handler == null)
			this.handler = createHandler();
		Message localMessage = Message.obtain();
		localMessage.what = obj;
		localMessage.arg1 = argh;
		localMessage.arg2 = 0;
		localHandler1 = this.handler;
		localHandler1.sendMessage(localMessage);
	}

	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		return new VideoMessageHandler(this);
	}
}
