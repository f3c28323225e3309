/*
 * Shows each JavaScript alert from the web view as a native dialog that only its button can close.
 */
package com.tordalix.CDTravel.video;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertChromeClient extends WebChromeClient {
	final MyWebView activity;

	
	JsAlertChromeClient(MyWebView activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
		
		// The result is confirmed right after show(), so the script goes on without waiting for
		// the user. Returning true stops the WebView from showing its own alert.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramWebView
				.getContext());
		localBuilder.setTitle("").setMessage(paramString2)
				.setPositiveButton("确定", null);
		localBuilder.setOnKeyListener(new ModalKeyListener(this));

		localBuilder.setCancelable(false);
		localBuilder.create().show();
		paramJsResult.confirm();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		
		super.onProgressChanged(paramWebView, paramInt);
	}
	
}
