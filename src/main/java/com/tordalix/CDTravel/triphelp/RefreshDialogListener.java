/*
 * Runs when a dialog on TripHelpMain is clicked. It redraws the trip list and ends the pull-down
 * view's refresh and load-more states, but only once LoadAssistantTask has created an adapter.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class RefreshDialogListener implements DialogInterface.OnClickListener {
	final TripHelpMain main;
	
	RefreshDialogListener(final TripHelpMain main) {
		this.main = main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
        if (main.tripAdapter != null) {
            main.tripAdapter.notifyDataSetChanged();
            main.pullDownView.onRefreshComplete();
            main.pullDownView.finishLoadMore();
        }
	}	
}
