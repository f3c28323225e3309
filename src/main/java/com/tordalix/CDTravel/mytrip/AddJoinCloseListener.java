/*
 * Dialog button handler for the add-join screen that keeps a reference to the activity but takes
 * no action when clicked.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class AddJoinCloseListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinCloseListener(final AddJoinActivity addJoinActivity) {
		activity = addJoinActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
