/*
 * Another registration-screen dialog button handler with an empty click; it keeps the activity but
 * never uses it.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterNoOpListenerB
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterNoOpListenerB(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
