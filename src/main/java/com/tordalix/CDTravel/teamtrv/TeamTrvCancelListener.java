/*
 * When the page-loading dialog is cancelled, cancels the detail screen's page task with
 * interruption allowed and then finishes the detail screen.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.DialogInterface;

/**
 * 取消页面加载监听器
 */
final class TeamTrvCancelListener implements DialogInterface.OnCancelListener {
	final TeamTrvDetail detail;

	TeamTrvCancelListener(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.detail.pageTask.cancel(true);
		this.detail.finish();
	}
}
