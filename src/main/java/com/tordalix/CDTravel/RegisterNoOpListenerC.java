/*
 * A registration-screen dialog button handler that ignores its click; the activity it stores is
 * never read here.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterNoOpListenerC
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterNoOpListenerC(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
