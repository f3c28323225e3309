/*
 * Finishes the ResetPwdActivity that owns the given ResetPasswordTask when the server-busy
 * dialog's button is pressed.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ServerBusyDialogListener
implements DialogInterface.OnClickListener
{
final ResetPasswordTask task;

ServerBusyDialogListener(ResetPasswordTask paramTask)
{
this.task = paramTask;
}

@Override
public final void onClick(DialogInterface paramDialogInterface, int paramInt)
{
this.task.activity.finish();
}
}
