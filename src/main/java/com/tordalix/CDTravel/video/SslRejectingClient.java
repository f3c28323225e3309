/*
 * Cancels the load whenever the WebView reports an SSL error, so a page with certificate problems
 * does not open.
 */
package com.tordalix.CDTravel.video;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SslRejectingClient extends WebViewClient {
	
	final MyWebView activity;

	SslRejectingClient(MyWebView activity) {
		super();
		this.activity=activity;
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		handler.cancel(); // 拒绝无效的证书

	}
}
