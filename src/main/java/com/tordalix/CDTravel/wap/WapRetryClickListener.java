/*
 * OK handler for the message dialog. Once a list adapter exists, it refreshes the list, ends the
 * load-more state and hides the footer; before that, it does nothing.
 */
package com.tordalix.CDTravel.wap;

import android.content.DialogInterface;

final class WapRetryClickListener implements DialogInterface.OnClickListener {
	/**
	 * 构造
	 *
	 * @param activity -- 主Activity
	 */
	WapRetryClickListener(WapMain activity) {
		this.owner = activity;
	}

	/** 主Activity */
	final WapMain owner;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		
		if(owner.adapter != null){
			owner.adapter.notifyDataSetChanged();
			owner.pullDownView.finishLoadMore();
			owner.pullDownView.hideFooter();
		}
	}
}
