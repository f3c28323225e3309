/*
 * Dialog button listener that takes no action when a button is clicked.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.DialogInterface;

/**
 * 空的对话框按钮事件监听器
 */
final class TeamTrvNoopDialogListener implements DialogInterface.OnClickListener {
	final TeamTrvDetail detail;

	TeamTrvNoopDialogListener(TeamTrvDetail paramPeachAutoDetail) {
		this.detail = paramPeachAutoDetail;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}
