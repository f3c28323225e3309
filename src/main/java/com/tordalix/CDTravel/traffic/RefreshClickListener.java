/*
 * Dialog button listener that, once the TrafficOne adapter exists, redraws the list and ends both
 * the refresh and load-more states of the pull-down view; before the adapter exists it does
 * nothing.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener
{
	private TrafficOne trafficOne;
	
	
	RefreshClickListener(TrafficOne trafficOne)
	{
		this.trafficOne = trafficOne;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (trafficOne.adapter != null)
		{
			trafficOne.adapter.notifyDataSetChanged();
			trafficOne.pullDownView.onRefreshComplete();
			trafficOne.pullDownView.finishLoadMore();
		}
	}

}
