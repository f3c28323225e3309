/*
 * Dialog click listener holding a CustomTripMain reference; a click passes through onClick without
 * reading arguments or changing state.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

final class NoOpMainClickListener2 implements DialogInterface.OnClickListener {
    final CustomTripMain main;

    NoOpMainClickListener2(CustomTripMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
