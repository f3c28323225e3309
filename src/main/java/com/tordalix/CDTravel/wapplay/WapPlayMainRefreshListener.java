/*
 * Button listener for WapPlayMain's message dialog 3 that redraws the list and ends the pull-down
 * load state, but only once an adapter exists.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;

final class WapPlayMainRefreshListener implements DialogInterface.OnClickListener {
	final WapPlayMain owner;

	WapPlayMainRefreshListener(WapPlayMain owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
			owner.pullDownView.finishLoadMore();
			owner.pullDownView.hideFooter();
		}
	}
}
