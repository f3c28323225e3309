/*
 * Dials the detail screen's current phoneNumber through CommonUtils.callPhone when the confirm
 * button of the call dialog is clicked.
 */
package com.tordalix.CDTravel.security;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

/** 打电话*/
final class CallConfirmListener implements DialogInterface.OnClickListener {
	final SecurityDetail detail;
	
	CallConfirmListener(SecurityDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.callPhone(detail.context, detail.phoneNumber); 
    }

}
