/*
 * Button listener for UserAlter's empty-phone alert (dialog 2); onClick does nothing, so the alert
 * simply closes.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class PhoneErrorClickListener implements DialogInterface.OnClickListener {
	
	final UserAlter userAlter;

	PhoneErrorClickListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		
	}
}
