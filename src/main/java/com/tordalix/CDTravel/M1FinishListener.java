/*
 * Closes M1Activity when the dialog button it is attached to is pressed; the button index is
 * ignored.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class M1FinishListener
  implements DialogInterface.OnClickListener
{
  final M1Activity activity;

  M1FinishListener(M1Activity paramM1Activity)
  {
    this.activity = paramM1Activity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
