/*
 * Confirm-button listener for dialog 7. It passes the activity's selectedPhone and context to
 * CommonUtils.callPhone, reading the number at click time.
 */
package com.tordalix.CDTravel.callPhone;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class DialogCallClickListener implements
		android.content.DialogInterface.OnClickListener {

	final CallphoneMain main;
	
	DialogCallClickListener(CallphoneMain callphonemain) {
		main= callphonemain;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		CommonUtils.callPhone(main.context, main.selectedPhone);
	}
}
