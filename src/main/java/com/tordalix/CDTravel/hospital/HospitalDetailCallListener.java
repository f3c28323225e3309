/*
 * Confirm-button handler for HospitalDetail's call dialog that dials the activity's phoneNumber,
 * which callPhone set before showing the dialog.
 */
package com.tordalix.CDTravel.hospital;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class HospitalDetailCallListener implements android.content.DialogInterface.OnClickListener {
    final HospitalDetail detail;

    HospitalDetailCallListener(HospitalDetail d) {
        detail = d;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		// 拨打电话
    	CommonUtils.callPhone(detail.context, detail.phoneNumber);
	}
}
