/*
 * Declines the update: cancels the stored version-check task if there is one, opens
 * CDTravelActivity with no extras and closes the loading screen. The null check covers a task that
 * was never started.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Utils.CommonUtils;

final class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final LoadActivity activity;

  UpdateCancelListener(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.activity.versionTask != null)
      this.activity.versionTask.cancel(true);
    CommonUtils.startActivityWithExtras(this.activity.context, null, CDTravelActivity.class);
    this.activity.finish();
  }
}
