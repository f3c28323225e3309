/*
 * Dialog button handler that, on click, asks the shared ActivityStack to finish every activity it
 * tracks, not only the add-join screen.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

import com.tordalix.CDTravel.ActivityStack;

final class AddJoinResetListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinResetListener(final AddJoinActivity addJoinActivity) {
		activity = addJoinActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ActivityStack.getInstance().finishAll();
	}

}
