/*
 * Positive button of HallDetail's alert dialog. It does nothing, and the button click closes the
 * dialog.
 */
package com.tordalix.CDTravel.hall;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final HallDetail detail;

    NoOpClickListener(final HallDetail detail) {

        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
