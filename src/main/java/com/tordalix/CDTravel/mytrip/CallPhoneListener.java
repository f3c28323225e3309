/*
 * Confirm-button handler that dials the mobile number of the member at the stored index of the
 * trip detail's user list.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;
import model.TrackUserItem;

final class CallPhoneListener implements DialogInterface.OnClickListener{

	final CallConfirmClickListener listener;
	private final int index;;
	
	CallPhoneListener(final CallConfirmClickListener callConfirmClickListener, final int idx) {
		listener = callConfirmClickListener;
		index = idx;
	}
     
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The number is read from the user list when the button is clicked, not captured earlier,
		// so the index must still refer to the same member.
		CommonUtils.callPhone(listener.detail.context, ((TrackUserItem) listener.detail.mapBean.getUsers().get(index)).getMobile());
	}

        
}
