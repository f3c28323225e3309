/*
 * On a click of any dialog button, redraws the hotel list, ends the pull-down refresh and hides
 * the footer. Nothing happens before an adapter exists.
 */
package com.tordalix.CDTravel.hotel;

import android.content.DialogInterface;

/**
 * 对数据刷新操作的对话框监听
 */
final class RefreshDialogListener implements DialogInterface.OnClickListener{
	final HotelMain activity;
	RefreshDialogListener(HotelMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//更新adapter
		if (this.activity.resultAdapter != null) {
			this.activity.resultAdapter.notifyDataSetChanged();
			this.activity.pullDownView.onRefreshComplete();
			this.activity.pullDownView.hideFooter();
		}
	}
}
