/*
 * Cancel handler for HospitalDetail's progress dialog that cancels the running load task and then
 * closes the activity.
 */
package com.tordalix.CDTravel.hospital;

import android.content.DialogInterface;

final class HospitalDetailCancelListener implements DialogInterface.OnCancelListener {
    final HospitalDetail detail;

    HospitalDetailCancelListener(HospitalDetail d) {
        detail = d;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		detail.loadTask.cancel(true);
		detail.finish();
	}
}
