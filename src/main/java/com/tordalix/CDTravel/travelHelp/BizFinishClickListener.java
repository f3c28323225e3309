/*
 * On any button press of its dialog, finishes the TravelBizactivity without touching its load task
 * or data.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class BizFinishClickListener implements DialogInterface.OnClickListener{
	final TravelBizactivity bizActivity;
	
	BizFinishClickListener(TravelBizactivity activity)
	{
		bizActivity = activity;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		bizActivity.finish();
	}

}
