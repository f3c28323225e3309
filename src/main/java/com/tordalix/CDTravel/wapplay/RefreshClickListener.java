/*
 * Dialog button handler that, once an adapter exists, redraws the rows, ends the pull view's
 * load-more state and shows its footer.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {
	final WapPlayMain1 activity;

	RefreshClickListener(WapPlayMain1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.finishLoadMore();
			activity.pullDownView.showFooter();
		}
	}
}
