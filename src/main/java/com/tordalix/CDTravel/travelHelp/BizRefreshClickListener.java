/*
 * On a dialog button press, redraws the business list from its current items. Before an adapter
 * exists, the press does nothing.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class BizRefreshClickListener implements DialogInterface.OnClickListener{
	final TravelBizactivity bizActivity;
	
	BizRefreshClickListener(TravelBizactivity activity)
	{
		bizActivity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface d, int witch) {
		if (bizActivity.bizAdapter != null)
			bizActivity.bizAdapter.notifyDataSetChanged();
	}

}
