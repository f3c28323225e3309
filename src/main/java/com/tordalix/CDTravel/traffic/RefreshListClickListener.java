/*
 * Positive-button handler for the owner's message dialog. When a list adapter exists, it redraws
 * the list, ends the pull view's load-more state and hides its footer; with no adapter it does
 * nothing.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;

/** 
 * @ClassName: RefreshListClickListener 
 *  <p>
 *  对话框确定按钮事件监听类
 */
final class RefreshListClickListener implements DialogInterface.OnClickListener {
	final TrafficMain owner;
	
	RefreshListClickListener(TrafficMain ownerActivity) {
		owner = ownerActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();		// 通知列表刷新
			owner.pullDownView.finishLoadMore();

			owner.pullDownView.hideFooter();
		}
	}
}
