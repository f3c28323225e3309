/*
 * Another password-reset dialog button handler with an empty click; it keeps the activity but
 * never uses it.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ResetPwdNoOpListenerB
  implements DialogInterface.OnClickListener
{
  final ResetPwdActivity activity;

  ResetPwdNoOpListenerB(ResetPwdActivity paramResetPwdActivity)
  {
    this.activity = paramResetPwdActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
