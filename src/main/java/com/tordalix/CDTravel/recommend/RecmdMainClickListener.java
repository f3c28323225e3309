/*
 * Positive-button handler for the category list's error alert; onClick is empty, so the button
 * only dismisses the alert.
 */
package com.tordalix.CDTravel.recommend;

import android.content.DialogInterface;

final class RecmdMainClickListener implements
		DialogInterface.OnClickListener {
	final RecmdMain owner;

	RecmdMainClickListener(RecmdMain owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
