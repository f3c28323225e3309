/*
 * Cancelling TaxiActivity's progress dialog stops the running data task and closes the activity,
 * so no half-loaded screen remains.
 */
package com.tordalix.CDTravel.taxi;

import android.content.DialogInterface;

final class AddJoinCancelListener implements DialogInterface.OnCancelListener
{
	AddJoinCancelListener(TaxiActivity taxiactivity)
    {
        activity = taxiactivity;
    }

    public final void onCancel(DialogInterface arg0)
    {
        activity.sortTask.cancel(true);
        activity.finish();
    }

    final TaxiActivity activity;
}
