/*
 * On a dialog button press, redraws the activity list and ends the pull-down view's load-more
 * state with its footer hidden. Before any adapter exists, the press does nothing.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class ActivityListDialogClickListener implements DialogInterface.OnClickListener{
	ActivityListDialogClickListener(TravelActivityList activity)
	{
		list = activity;
	}

	final TravelActivityList list;
	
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
