/*
 * Cancel listener for UserAlter's progress dialog 7; cancelling only closes the dialog and
 * ModifyUserTask keeps running.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	final UserAlter userAlter;

	ProgressCancelListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		
	}
}
