/*
 * On a dialog button press, redraws the announcement list and ends load-more with the footer
 * hidden. The press does nothing until the first page has built an adapter.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class AnnListDialogClickListener implements DialogInterface.OnClickListener{
	AnnListDialogClickListener(TravelAnnList activity)
	{
		list = activity;
	}

	final TravelAnnList list;
	
	@Override
	public final void onClick(DialogInterface d, int witch) {
		if (list.adapter != null)
		{
			list.adapter.notifyDataSetChanged();
			list.pullDownView.finishLoadMore();
			list.pullDownView.hideFooter();
		}
	}

}
