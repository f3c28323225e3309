/*
 * Runs when the loading progress dialog is cancelled: it stops the background load task, then
 * finishes the detail activity.
 */
package com.tordalix.CDTravel.security;

import android.content.DialogInterface;

/** 监听取消按钮事件*/
final class CancelDetailListener implements DialogInterface.OnCancelListener {
	final SecurityDetail detail;
	
	CancelDetailListener(SecurityDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		detail.loadTask.cancel(true);
		detail.finish();
	}
}
