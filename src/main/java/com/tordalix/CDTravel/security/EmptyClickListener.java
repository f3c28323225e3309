/*
 * Positive-button handler for the load error dialog; it does no work itself, so the click only
 * closes the dialog.
 */
package com.tordalix.CDTravel.security;

import android.content.DialogInterface;

/** 对话框的点击监听*/
final class EmptyClickListener implements DialogInterface.OnClickListener {
	final SecurityDetail detail;
	
	EmptyClickListener(SecurityDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
