/*
 * Button listener for UserAlter's empty-name alert (dialog 1); a click finishes the whole
 * UserAlter screen, not just the alert.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class ErrorFinishClickListener implements DialogInterface.OnClickListener {
	
	final UserAlter userAlter;

	ErrorFinishClickListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		userAlter.finish();
	}
}
