/*
 * Closes the registration screen when the dialog button it is attached to is pressed; which button
 * was pressed does not matter.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class RegisterFinishListener
  implements DialogInterface.OnClickListener
{
  final RegisterActivity activity;

  RegisterFinishListener(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
