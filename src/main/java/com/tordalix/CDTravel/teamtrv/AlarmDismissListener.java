/*
 * Click handler for an alarm dialog button: it dismisses the dialog, then finishes the
 * CollectionAlarmAlert that owns it, closing that screen.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.DialogInterface;

final class AlarmDismissListener implements DialogInterface.OnClickListener {

    private final CollectionAlarmAlert alert;

    AlarmDismissListener(CollectionAlarmAlert alert) {
      this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.dismiss();
      alert.finish();
    }

  }
