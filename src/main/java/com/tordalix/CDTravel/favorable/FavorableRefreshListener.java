/*
 * Dialog button handler that redraws the list and ends the pull view's load-more state with its
 * footer hidden. It does this only once a first page has built the adapter.
 */
package com.tordalix.CDTravel.favorable;

import android.content.DialogInterface;

final class FavorableRefreshListener implements
		DialogInterface.OnClickListener {

	FavorableRefreshListener(FavorableMain favorableMain) {
		this.main = favorableMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (main.adapter != null) {
			main.adapter.notifyDataSetChanged();
			main.pullDownView.finishLoadMore();
			main.pullDownView.hideFooter();
		}
	}

	final FavorableMain main;
}
