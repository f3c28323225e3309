/*
 * Dialog button handler that places a call to the shop's phone number through
 * CommonUtils.callPhone, using the ShopDetail context.
 */
package com.tordalix.CDTravel.shop;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class ShopDetailCallClickListener implements
		android.content.DialogInterface.OnClickListener {
	
	final ShopDetail detail;
	
	ShopDetailCallClickListener(ShopDetail shopdetail) {
		detail = shopdetail;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		CommonUtils.callPhone(detail.context, detail.phone);
	}
}
