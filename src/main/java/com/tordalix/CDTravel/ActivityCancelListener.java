/*
 * Finishes the owning CDTravelActivity when the dialog this listener is attached to is cancelled,
 * for example by the back key.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ActivityCancelListener
implements DialogInterface.OnCancelListener
{
final CDTravelActivity activity;

ActivityCancelListener(CDTravelActivity paramCDTravelActivity)
{
this.activity = paramCDTravelActivity;
}

@Override
public final void onCancel(DialogInterface paramDialogInterface)
{
this.activity.finish();
}
}
