/*
 * When its dialog is cancelled, stops the detail screen's running detailTask and then closes the
 * screen.
 */
package com.tordalix.CDTravel.activity;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener {
	final ActivityDetail1 detail;

	DetailCancelListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.detail.detailTask.cancel(true);
		this.detail.finish();
	}
}
