/*
 * Starts a fresh VersionCheckTask and stores it in activity.versionTask first, so later code can
 * cancel it; doInBackground ignores the empty-string argument.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class StartVersionCheckListener
  implements DialogInterface.OnClickListener
{
  final LoadActivity activity;

  StartVersionCheckListener(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.versionTask = new VersionCheckTask(this.activity);
    this.activity.versionTask.execute(new String[] { "" });
  }
}
