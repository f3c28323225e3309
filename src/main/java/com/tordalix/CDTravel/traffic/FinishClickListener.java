/*
 * Dialog button listener that finishes the TrafficOne activity whichever button of the dialog is
 * clicked.
 */
package com.tordalix.CDTravel.traffic;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
	private TrafficOne trafficOne;
	
	
	FinishClickListener(TrafficOne trafficOne)
	{
		this.trafficOne = trafficOne;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		trafficOne.finish();
	}

}
