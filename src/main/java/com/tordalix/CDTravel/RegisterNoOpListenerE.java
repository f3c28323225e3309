/*
 * Registration-screen dialog button handler that does nothing when clicked; the activity field is
 * never read.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterNoOpListenerE
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterNoOpListenerE(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
