/*
 * Cancelling the progress dialog stops the running place query and closes the activity, so the
 * user can leave a slow search.
 */
package com.tordalix.CDTravel.place;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final NearPlaceMain owner;
	
	CancelDialogListener(NearPlaceMain activity)
	{
		this.owner = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		this.owner.queryTask.cancel(true);
		this.owner.finish();
	}
}
