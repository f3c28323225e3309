/*
 * Password-reset dialog button handler that ignores its click; the activity it stores is never
 * read here.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ResetPwdNoOpListenerC
  implements DialogInterface.OnClickListener
{
  final ResetPwdActivity activity;

  ResetPwdNoOpListenerC(ResetPwdActivity paramResetPwdActivity)
  {
    this.activity = paramResetPwdActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
