/*
 * Click handler for a member's call button that shows a confirmation dialog with the member's
 * mobile number before dialing.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.AlertDialog;
import android.view.View;

import model.TrackUserItem;

final class CallConfirmClickListener implements View.OnClickListener {

	final MyTripDetail detail;

	CallConfirmClickListener(final MyTripDetail myTripDetail) {
		detail = myTripDetail;
	}

	@Override
	public final void onClick(final View view) {
		// The view's tag holds the member's index in mapBean.getUsers() as text; a non-numeric tag
		// throws NumberFormatException.
		int idx = Integer.parseInt(view.getTag().toString());
		AlertDialog.Builder builder = new AlertDialog.Builder(detail.context)
				.setTitle("系统提示");
		builder.setMessage("确定拨打电话号码："
				+ ((TrackUserItem) detail.mapBean.getUsers().get(idx))
						.getMobile() + "?");

		// The neutral button dials through CallPhoneListener with the same index; the negative
		// button has no listener and just closes the dialog.
		builder.setNeutralButton("确定", new CallPhoneListener(this, idx))
				.setNegativeButton("取消", null);

		builder.show();
	}
}
