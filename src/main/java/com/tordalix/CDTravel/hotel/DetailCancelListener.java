/*
 * When the loading progress dialog is cancelled, this stops the activity's running load task and
 * then closes the detail screen.
 */
package com.tordalix.CDTravel.hotel;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
    final HotelDetail activity;

    DetailCancelListener(HotelDetail detail) {
        activity = detail;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.loadTask.cancel(true);
        activity.finish();
    }
}
