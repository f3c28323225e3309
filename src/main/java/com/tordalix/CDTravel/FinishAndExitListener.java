/*
 * Finishes the activity and then ends the whole process with System.exit(0), skipping the cleanup
 * that ExitAppListener performs.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class FinishAndExitListener
implements DialogInterface.OnClickListener
{
final CDTravelActivity activity;

FinishAndExitListener(CDTravelActivity paramCDTravelActivity)
{
this.activity = paramCDTravelActivity;
}

@Override
public final void onClick(DialogInterface paramDialogInterface, int paramInt)
{
this.activity.finish();
System.exit(0);
}
}
