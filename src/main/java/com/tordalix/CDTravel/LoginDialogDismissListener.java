/*
 * A login-screen dialog button handler whose click does nothing; the stored activity reference is
 * never read.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  LoginDialogDismissListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
