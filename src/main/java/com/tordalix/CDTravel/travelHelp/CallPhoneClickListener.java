/*
 * Handles the confirm button of TravelHelpMain's call dialog by passing the activity's serviceTel,
 * read at click time, to CommonUtils.callPhone.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class CallPhoneClickListener implements DialogInterface.OnClickListener {
	final TravelHelpMain mainActivity;

	CallPhoneClickListener(TravelHelpMain mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		CommonUtils.callPhone(mainActivity.k, mainActivity.serviceTel);
	}
}
