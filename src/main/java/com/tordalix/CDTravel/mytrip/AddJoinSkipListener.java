/*
 * Dialog button handler for the add-join screen that holds the activity reference and does nothing
 * when clicked.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class AddJoinSkipListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinSkipListener(final AddJoinActivity addJoinActivity) {
		activity = addJoinActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
