/*
 * Closes the recording playback dialog when the view this listener is attached to is clicked.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.View;

/**
 * 组队游-关闭播放录音对话框
 */
final class DialogCloseClickListener implements View.OnClickListener  {
	final MyDialog1 dialog;
	
	DialogCloseClickListener(MyDialog1 paramMyDialog){
		this.dialog = paramMyDialog;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.dialog.finish();
	}
}
