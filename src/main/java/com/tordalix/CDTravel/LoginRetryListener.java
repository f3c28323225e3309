/*
 * Used by LoginTask for outcome "1": on the button press it sets result code 1 and closes the
 * login screen.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoginRetryListener
  implements DialogInterface.OnClickListener
{
  final LoginTask loginTask;

  LoginRetryListener(LoginTask paramLoginTask)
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
