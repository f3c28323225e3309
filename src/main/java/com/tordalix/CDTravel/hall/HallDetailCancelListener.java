/*
 * Cancel handler of HallDetail's progress dialog. It stops the running detail load and closes the
 * detail screen.
 */
package com.tordalix.CDTravel.hall;

import android.content.DialogInterface;

final class HallDetailCancelListener implements DialogInterface.OnCancelListener {

    final HallDetail detail;

    HallDetailCancelListener(final HallDetail detail) {

        this.detail = detail;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        detail.detailTask.cancel(true);
        detail.finish();
    }
}
