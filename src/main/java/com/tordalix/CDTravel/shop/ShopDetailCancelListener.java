/*
 * When the dialog is cancelled, stops the detail load task (interrupting it) and closes the
 * ShopDetail screen.
 */
package com.tordalix.CDTravel.shop;

import android.content.DialogInterface;

final class ShopDetailCancelListener implements DialogInterface.OnCancelListener{

	final ShopDetail detail;
	
	ShopDetailCancelListener(ShopDetail shopdetail)
    {
		detail = shopdetail;
    }
	
	@Override
	public final void onCancel(DialogInterface dialoginterface)
    {
        // The task is cancelled first so its results are not applied to a screen that is closing.
        detail.detailTask.cancel(true);
        detail.finish();
    }
}
