/*
 * Finishes the task's ResetPwdActivity when pressed, the same as ServerBusyDialogListener; it
 * starts no new task.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ServerBusyRetryListener
implements DialogInterface.OnClickListener
{
final ResetPasswordTask task;

ServerBusyRetryListener(ResetPasswordTask paramTask)
{
this.task = paramTask;
}

@Override
public final void onClick(DialogInterface paramDialogInterface, int paramInt)
{
this.task.activity.finish();
}
}
