/*
 * Consumes every key while it is attached to a dialog, so the back key cannot dismiss it. The
 * stored client is never read.
 */
package com.tordalix.CDTravel.video;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ModalKeyListener implements DialogInterface.OnKeyListener {
	final JsAlertChromeClient chromeClient;
	
	ModalKeyListener(JsAlertChromeClient chromeClient) {
		this.chromeClient=chromeClient;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		
		return true;
	}

}
