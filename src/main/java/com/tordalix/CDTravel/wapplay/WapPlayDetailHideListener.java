/*
 * Click listener that hides the owner's pay-type chooser by setting spinnerLayout to GONE, which
 * also takes it out of the layout.
 */
package com.tordalix.CDTravel.wapplay;

import android.view.View;

final class WapPlayDetailHideListener implements View.OnClickListener {
	final WapPlayDetail owner;

	WapPlayDetailHideListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onClick(View v) {
		this.owner.spinnerLayout.setVisibility(View.GONE);
	}
}
