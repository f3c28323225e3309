/*
 * A password-reset dialog button handler whose click does nothing; the stored activity reference
 * is never read.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class ResetPwdNoOpListenerA
  implements DialogInterface.OnClickListener
{
  final ResetPwdActivity activity;

  ResetPwdNoOpListenerA(ResetPwdActivity paramResetPwdActivity)
  {
    this.activity = paramResetPwdActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
