/*
 * Confirm-button handler for the call dialog: it dials the hotel's phoneNumber through
 * CommonUtils.callPhone, using the activity's context.
 */
package com.tordalix.CDTravel.hotel;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class CallPhoneListener implements DialogInterface.OnClickListener {
    final HotelDetail activity;

    CallPhoneListener(HotelDetail detail) {
        activity = detail;
    }

    @Override
    public final void onClick(DialogInterface whichButton, int id) {
        CommonUtils.callPhone(activity.context,
                activity.phoneNumber);
    }
}
