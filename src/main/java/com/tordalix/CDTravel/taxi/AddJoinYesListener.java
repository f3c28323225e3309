/*
 * Positive button of TaxiActivity's dialog 3: it dials the fixed number through
 * CommonUtils.callPhone, using the activity's context.
 */
package com.tordalix.CDTravel.taxi;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class AddJoinYesListener implements DialogInterface.OnClickListener {
	AddJoinYesListener(TaxiActivity taxiactivity)
    {
        activity = taxiactivity;
    }

    public final void onClick(DialogInterface arg0, int arg1)
    {
        CommonUtils.callPhone(activity.context, "962999");
    }

    final TaxiActivity activity;
}
