/*
 * Button listener for UserAlter's server-message alert (dialog 4); onClick does nothing, so the
 * alert simply closes.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class ResultClickListener implements DialogInterface.OnClickListener {
	
	final UserAlter userAlter;

	ResultClickListener(final UserAlter alter) {
		userAlter = alter;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		
	}
}
