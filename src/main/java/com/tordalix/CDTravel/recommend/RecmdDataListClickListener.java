/*
 * Positive-button handler for the detail screen's error alert; onClick is empty, so the button
 * only dismisses the alert.
 */
package com.tordalix.CDTravel.recommend;

import android.content.DialogInterface;

final class RecmdDataListClickListener implements
		DialogInterface.OnClickListener {
	final RecmdDataList owner;

	RecmdDataListClickListener(RecmdDataList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
