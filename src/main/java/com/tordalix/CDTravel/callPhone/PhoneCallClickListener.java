/*
 * Confirm button for the row-tap dialog. It reaches the activity through the item listener that
 * built it and passes selectedPhone, read at click time, to CommonUtils.callPhone.
 */
package com.tordalix.CDTravel.callPhone;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class PhoneCallClickListener implements android.content.DialogInterface.OnClickListener {

	final CallphoneItemClickListener itemListener;
	
	PhoneCallClickListener(CallphoneItemClickListener callphoneitemclicklistener) {
		itemListener= callphoneitemclicklistener;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		CommonUtils.callPhone(itemListener.main.context, itemListener.main.selectedPhone);
	}
}
