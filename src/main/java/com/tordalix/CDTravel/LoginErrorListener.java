/*
 * Used by LoginTask for outcome "2": on the button press it reports result code 1 to the caller of
 * the login screen and closes that screen.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginErrorListener
  implements DialogInterface.OnClickListener
{
  final LoginTask loginTask;

  LoginErrorListener(LoginTask paramLoginTask)
  {
    this.loginTask = paramLoginTask;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.loginTask.activity.setResult(1, null);
    this.loginTask.activity.finish();
  }
}
