/*
 * On any dialog button, redraws the list and closes the pull-to-load footer, but only once an
 * adapter exists, since a failed first page never creates one.
 */
package com.tordalix.CDTravel.hall;

import android.content.DialogInterface;

final class HallDialogListener implements DialogInterface.OnClickListener {
	final HallMain main;
	
	HallDialogListener(HallMain main) {
		super();
		this.main = main;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (main.adapter != null) {
			main.adapter.notifyDataSetChanged();
			main.pullDownView.finishLoadMore();
			main.pullDownView.hideFooter();
		}
	}
}
