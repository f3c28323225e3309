/*
 * Handles keys on HotelMain's dialogs. Back cancels the dialog and stops any running query task.
 */
package com.tordalix.CDTravel.hotel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框关闭
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final HotelMain activity;
	DialogKeyListener(HotelMain activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			//如果正在运行则取消
			if (this.activity.queryTask != null)
				this.activity.queryTask.cancel(true);
		}
		// Returning true for every key consumes all keys, not only Back.
		return true;
	}
}
