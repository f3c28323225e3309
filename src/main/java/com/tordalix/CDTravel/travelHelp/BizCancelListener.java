/*
 * On dialog cancel, cancels the TravelBizactivity's load task, allowing a running one to be
 * interrupted, and finishes the activity.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class BizCancelListener implements DialogInterface.OnCancelListener{
	final TravelBizactivity bizActivity;
	
	BizCancelListener(TravelBizactivity activity)
	{
		bizActivity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		bizActivity.loadTask.cancel(true);
		bizActivity.finish();
	}

}
