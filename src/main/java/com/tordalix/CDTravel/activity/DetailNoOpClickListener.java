/*
 * Dialog button handler that does nothing itself, so clicking the button only closes the dialog as
 * AlertDialog does by default.
 */
package com.tordalix.CDTravel.activity;

import android.content.DialogInterface;

final class DetailNoOpClickListener implements DialogInterface.OnClickListener {
	final ActivityDetail1 detail;
	
	
	DetailNoOpClickListener(ActivityDetail1 detail) {
    this.detail = detail;
  }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
