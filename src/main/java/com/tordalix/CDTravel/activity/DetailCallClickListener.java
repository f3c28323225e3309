/*
 * Dialog button handler that dials the detail screen's phoneNumber through CommonUtils.callPhone,
 * using that screen's context.
 */
package com.tordalix.CDTravel.activity;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class DetailCallClickListener implements DialogInterface.OnClickListener {
	final ActivityDetail1 detail;

	DetailCallClickListener(ActivityDetail1 detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// phoneNumber is read at click time, so any change made before the click is used.
		CommonUtils.callPhone(this.detail.context, this.detail.phoneNumber);
	}
}
