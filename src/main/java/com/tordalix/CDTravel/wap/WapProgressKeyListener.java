/*
 * Key handler for the loading dialog. Back cancels the dialog and the current load task, and every
 * key is reported as handled, so no other key acts while the dialog shows.
 */
package com.tordalix.CDTravel.wap;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WapProgressKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * 构造
	 *
	 * @param activity -- 主Activity
	 */
	WapProgressKeyListener(WapMain activity) {
		this.owner = activity;
	}

	/** 主Activity */
	final WapMain owner;


	//关闭对话框,返回键退出对话框,不再加载列表内容.
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			dialog.cancel();

			if(owner.loadTask!=null){
				owner.loadTask.cancel(true);
			}
		}

		return true;
	}
}
