/*
 * Web page screen. It shows the "name" extra as a title sized by its length and loads the
 * "videoUrl" extra in a WebView with JavaScript, zoom and plugins on, cache preferred over network
 * and certificate errors rejected. Back walks the page history first, and the WebView pauses and
 * resumes with the activity.
 */
package com.tordalix.CDTravel.video;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;

public class MyWebView extends M1Activity{
    WebView webView;
    String videoUrl;
    TextView titleView;
    String title;
	@Override
	public void back(View view) {
		// The screen closes even after stepping back in the page.
		webView.goBack();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_webview);
		
		
		try {
			 // A missing extras bundle throws, and the empty fallback keeps the length checks
			 // below working.
			 title = getIntent().getExtras().getString("name");

		} catch (Exception e) {
			title = "";
		}
		 titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(title);
		
		// Longer titles get smaller text. For example, a 12-character title falls to the > 10
		// branch and gets 18; titles of 6 or fewer characters keep the layout's size.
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
		
		videoUrl = getIntent().getExtras().getString("videoUrl");
		webView = (WebView) findViewById(R.id.WebView1);
		
		WebSettings settings = webView.getSettings();
		
		
		settings.setJavaScriptEnabled(true); // 支持js

		webView.setInitialScale(100); // 页面初始大小100%

		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(true);
		
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new UrlLoadingClient(this));
		webView.setWebChromeClient(new JsAlertChromeClient(this));
		webView.setWebViewClient(new SslRejectingClient(this));

		webView.loadUrl(videoUrl);
	}
	
	 
	/**
	 * 处理键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// At the first page, the default handling runs instead.
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
			webView.goBack();// 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCoder, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

}
