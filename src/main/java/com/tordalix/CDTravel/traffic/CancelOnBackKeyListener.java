/*
 * Key listener for the loading dialog. The back key cancels the dialog and, when the owner has a
 * load task, cancels that task with interruption. It returns true for every key, so no key gets
 * further handling.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 
 * @ClassName: CancelOnBackKeyListener 
 *  <p>
 *  对话框返回键事件监听类
 */
final class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
	final TrafficMain owner;
	
	CancelOnBackKeyListener(TrafficMain ownerActivity) {
		owner = ownerActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();		// 取消对话框显示
			if (owner.loadTask != null) {
				owner.loadTask.cancel(true);		// 取消网络数据请求
			}
		}
		
		return true;
	}
}
