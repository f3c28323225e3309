/*
 * Confirm button of the call dialog in HallDetail. It dials whatever phoneNumber holds on the
 * activity when it is clicked.
 */
package com.tordalix.CDTravel.hall;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

/**
 * 拨打电话
 */
final class CallPhoneClickListener implements DialogInterface.OnClickListener {

    final HallDetail detail;

    CallPhoneClickListener(final HallDetail detail) {

        this.detail = detail;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        
    	CommonUtils.callPhone(this.detail.context, this.detail.phoneNumber);
    }
}
