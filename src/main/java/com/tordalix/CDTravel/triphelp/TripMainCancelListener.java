/*
 * Cancel listener for a dialog on CustomTripMain: cancelling the dialog finishes the whole
 * activity, not just the dialog.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class TripMainCancelListener implements DialogInterface.OnCancelListener {
    final CustomTripMain main;

    TripMainCancelListener(CustomTripMain main) {
        this.main = main;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        this.main.finish();
    }
}
