/*
 * Confirm-button listener for InstallMain: each click starts a new InstallTask, which clears the
 * app directory; InstallTask never reads the string argument.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	
	final InstallMain installMain;

	InstallConfirmListener(final InstallMain main) {
		installMain = main;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i) {
		new InstallTask(installMain).execute(new String[]{""});
	}
}
