package com.tordalix.CDTravel.callPhone;

import android.content.DialogInterface;

/**
 * The OK button of the error dialog does nothing beyond dismissing it.
 */
final class CallphoneDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final CallphoneMain main;
	
	CallphoneDialogClickListener(CallphoneMain callphonemain) {
		main= callphonemain;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
