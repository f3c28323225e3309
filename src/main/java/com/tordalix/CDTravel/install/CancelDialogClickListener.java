/*
 * Dialog click listener for InstallMain whose onClick does nothing, so the button only closes the
 * dialog.
 */
package com.tordalix.CDTravel.install;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final InstallMain installMain;

	CancelDialogClickListener(final InstallMain main) {
		installMain = main;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i) {
	}
}
