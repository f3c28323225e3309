/*
 * Positive-button handler for TeamTrvMain's server-message dialog; the click does nothing beyond
 * the dialog's own automatic dismissal.
 */
package com.tordalix.CDTravel.teamtrv;

import android.content.DialogInterface;

final class MainDialogListener implements DialogInterface.OnClickListener {

    private final TeamTrvMain activity;

    MainDialogListener(TeamTrvMain activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      // Do nothing
    }

  }
