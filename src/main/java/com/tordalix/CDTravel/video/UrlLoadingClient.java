/*
 * Keeps every link inside the WebView: the URL loads in the same view, and returning true marks
 * the navigation as handled.
 */
package com.tordalix.CDTravel.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadingClient extends WebViewClient {
	final MyWebView activity;
	
	UrlLoadingClient(MyWebView activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		paramWebView.loadUrl(paramString);
		return true;
	}
}
