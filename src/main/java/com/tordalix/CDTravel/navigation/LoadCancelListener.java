/*
 * Cancelling the loading dialog stops the running query and closes the navigation list screen.
 */
package com.tordalix.CDTravel.navigation;

import android.content.DialogInterface;

/**
 * 加载取消时的监听
 */
final class LoadCancelListener implements DialogInterface.OnCancelListener {
	
	final NavigationMain main;
	
	LoadCancelListener(NavigationMain m){
		main = m;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		main.queryTask.cancel(true);
		main.finish();
	}
}
