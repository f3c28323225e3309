/*
 * Plays the "videoUrl" extra in a VideoView behind a loading dialog, or hands a web page over to
 * MyWebView. The prepared listener dismisses the dialog. Completion or an error closes the top
 * activity of ActivityStack.
 */
package com.tordalix.CDTravel.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

public class PlayVideo extends M1Activity {

	Context context;
	VideoView videoView;
	ProgressDialog loadingDialog;
	String videoUrl = "";
	TextView titleView;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_video);
		ActivityStack.getInstance().push(this);
		context = this;
		// 显示对话框
		loadingDialog = ProgressDialog.show(this, "温馨提示：视频加载中", "请您稍候");

		// The user can cancel the wait by hand; otherwise it is dismissed once the video is
		// prepared, or when the screen hands off or closes.
		loadingDialog.setCancelable(true);

		// The detail screens send no "name": the title is then empty.
		try {
			title = getIntent().getExtras().getString("name", "");

		} catch (Exception e) {
			title = "";
		}
		
		videoUrl = getIntent().getExtras().getString("videoUrl");
		
		// A page rather than a video file goes to the web view, which takes this screen's place.
		if(videoUrl.trim().indexOf("http")==0&&!(videoUrl.toLowerCase().endsWith(".3gp")||videoUrl.toLowerCase().endsWith(".mp4")))
		{
			Bundle extras = new Bundle();
			extras.putString("name", title);
			extras.putString("videoUrl", videoUrl);

			CommonUtils.startActivityWithExtras(context, extras, MyWebView.class);
			loadingDialog.dismiss();
			ActivityStack.getInstance().finishTop();
			return;
		}

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(title);
		// Same length-based text size steps as in MyWebView.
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

		videoView = (VideoView) findViewById(R.id.videoView);
		// Registered before the URL is set, so the dialog is dismissed once playback is prepared.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		// A blank URL shows a toast and closes the screen without starting playback.
		if (videoUrl == null || videoUrl.trim().equals("")) {
			loadingDialog.dismiss();
			Toast.makeText(context, "没有找到视频", Toast.LENGTH_SHORT).show();
			ActivityStack.getInstance().finishTop();
			
		} else {
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoView.requestFocus();
			videoView.start();
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
		}
	}

	
}
