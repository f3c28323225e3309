/*
 * Confirm-button handler that dials the number captured when the dialog was built. It reaches the
 * context through the item listener's bizActivity.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class BizCallDialogListener implements DialogInterface.OnClickListener{

	BizCallDialogListener(BizItemClickListener itemClick, String value) {
		listener = itemClick;
		phone = value;
	}

	final BizItemClickListener listener;
	private final String phone;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.callPhone(listener.bizActivity.context, phone);
	}

}
