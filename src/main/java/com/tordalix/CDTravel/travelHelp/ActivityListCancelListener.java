/*
 * When the list's dialog is cancelled, cancels its load task, allowing a running request to be
 * interrupted, and closes the activity.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class ActivityListCancelListener implements DialogInterface.OnCancelListener{
	final TravelActivityList list;
	
	ActivityListCancelListener(TravelActivityList activity)
	{
		list = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		list.loadTask.cancel(true);
		list.finish();
	}

}
