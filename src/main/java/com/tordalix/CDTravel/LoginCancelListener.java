/*
 * Closes the login screen whenever the dialog it is attached to is cancelled rather than answered
 * with a button.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginCancelListener
  implements DialogInterface.OnCancelListener
{
  final LoginActivity activity;

  LoginCancelListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.finish();
  }
}
