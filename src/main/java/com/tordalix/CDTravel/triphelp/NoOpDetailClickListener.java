/*
 * Dialog click listener that keeps a CustomTripDetail reference; onClick ignores the dialog and
 * the button index and changes no state.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class NoOpDetailClickListener implements DialogInterface.OnClickListener {
    final CustomTripDetail detail;

    NoOpDetailClickListener(CustomTripDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
