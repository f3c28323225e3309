/*
 * Sets the login screen's result to 1 on a button press but leaves the screen open, so the caller
 * receives it only once the screen finishes.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginFailureListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  LoginFailureListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.setResult(1, null);
  }
}
