/*
 * Cancel listener for UserAlter's progress dialog 0; cancelling that dialog, for example with
 * Back, finishes UserAlter.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class ProgressCancelFinishListener implements DialogInterface.OnCancelListener {
	
	final UserAlter userAlter;

	ProgressCancelFinishListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		userAlter.finish();
	}
}
