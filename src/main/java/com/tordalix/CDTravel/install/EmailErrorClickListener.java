/*
 * Button listener for UserAlter's empty-email alert (dialog 3); onClick does nothing, so the alert
 * simply closes.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class EmailErrorClickListener implements DialogInterface.OnClickListener {
	
	final UserAlter userAlter;

	EmailErrorClickListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		
	}
}
