/*
 * Dialog button handler for the registration screen whose click is empty; its stored activity
 * reference goes unused.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterNoOpListenerD
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterNoOpListenerD(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
