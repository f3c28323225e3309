/*
 * Dialog button handler for the add-join screen that stores the activity and does nothing when its
 * button is pressed.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

final class AddJoinConfirmListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinConfirmListener(final AddJoinActivity addJoinActivity) {
		activity=addJoinActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
