/*
 * Dialog button handler that closes the add-join activity by calling finish on it when the button
 * is pressed.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class AddJoinFinishListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinFinishListener(final AddJoinActivity addJoinActivity) {
		activity=addJoinActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
