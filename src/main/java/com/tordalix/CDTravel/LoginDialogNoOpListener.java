/*
 * Another login-screen dialog button handler with an empty click; it keeps the activity but never
 * uses it.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginDialogNoOpListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  LoginDialogNoOpListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
