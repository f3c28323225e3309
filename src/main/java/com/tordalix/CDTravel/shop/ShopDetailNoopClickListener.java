/*
 * Dialog button handler with an empty body. The button only closes its dialog, which AlertDialog
 * does on any button press.
 */
package com.tordalix.CDTravel.shop;

import android.content.DialogInterface;

final class ShopDetailNoopClickListener implements
		android.content.DialogInterface.OnClickListener {
	
	final ShopDetail detail;

	ShopDetailNoopClickListener(ShopDetail shopdetail) {
		detail = shopdetail;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {		
	}
}
