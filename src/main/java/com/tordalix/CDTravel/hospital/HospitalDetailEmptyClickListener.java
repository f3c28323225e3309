/*
 * Positive-button handler for HospitalDetail's message dialog; onClick does nothing, so pressing
 * the button only dismisses the dialog.
 */
package com.tordalix.CDTravel.hospital;

import android.content.DialogInterface;

final class HospitalDetailEmptyClickListener implements android.content.DialogInterface.OnClickListener {
	final HospitalDetail detail;

    HospitalDetailEmptyClickListener (HospitalDetail d) {
        detail = d;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
