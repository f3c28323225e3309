/*
 * Closes the password-reset screen whenever the dialog it is attached to is cancelled instead of
 * answered with a button.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ResetPwdCancelListener
  implements DialogInterface.OnCancelListener
{
  final ResetPwdActivity activity;

  ResetPwdCancelListener(ResetPwdActivity paramResetPwdActivity)
  {
    this.activity = paramResetPwdActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.finish();
  }
}
