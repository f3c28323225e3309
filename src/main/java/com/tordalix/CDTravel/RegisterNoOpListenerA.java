/*
 * A registration-screen dialog button handler whose click does nothing; the stored activity
 * reference is never read.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterNoOpListenerA
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterNoOpListenerA(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
