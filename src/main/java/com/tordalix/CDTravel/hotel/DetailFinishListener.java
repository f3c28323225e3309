/*
 * Dialog button handler that closes the hotel detail screen on click, whatever button index it
 * receives.
 */
package com.tordalix.CDTravel.hotel;

import android.content.DialogInterface;

final class DetailFinishListener implements DialogInterface.OnClickListener {
    final HotelDetail activity;

    DetailFinishListener(HotelDetail detail) {
        activity = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
