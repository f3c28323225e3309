/*
 * On a dialog button press, dials the TravelBizactivity's serviceTel number through
 * CommonUtils.callPhone, using that activity's context.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class BizCallClickListener implements DialogInterface.OnClickListener{

	BizCallClickListener(TravelBizactivity activity) {
		bizActivity = activity;
	}

	final TravelBizactivity bizActivity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.callPhone(bizActivity.context, bizActivity.serviceTel);
	}

}
