/*
 * On dialog cancel, cancels the announcement list's load task, allowing a running request to be
 * interrupted, and finishes the activity.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class AnnListCancelListener implements DialogInterface.OnCancelListener{
	final TravelAnnList list;
	
	AnnListCancelListener(TravelAnnList activity)
	{
		list = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		list.loadTask.cancel(true);
		list.finish();
	}

}
