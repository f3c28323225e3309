/*
 * Dialog button handler that finishes the WapMain activity it was built with, whichever button it
 * is attached to.
 */
package com.tordalix.CDTravel.wap;

import android.content.DialogInterface;

final class WapExitClickListener implements DialogInterface.OnClickListener{
	//构造方法
	WapExitClickListener(WapMain activity){
		this.owner = activity;
	}

	//主Activity
	final WapMain owner;

	//关闭页面
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.finish();
	}
}
