/*
 * Confirm-button handler for UrgentHelpMain's call dialog; it reads hotlinePhone when tapped, so
 * it dials whatever number callService last stored.
 */
package com.tordalix.CDTravel.urgenthelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class CallPhoneClickListener implements DialogInterface.OnClickListener {
	final UrgentHelpMain activity;
	
	CallPhoneClickListener(UrgentHelpMain main) {
		activity = main;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		CommonUtils.callPhone(activity.context, activity.hotlinePhone);
	}
}
