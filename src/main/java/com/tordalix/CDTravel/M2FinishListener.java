/*
 * Closes M2Activity when the dialog button it is attached to is pressed; the button index is
 * ignored.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class M2FinishListener
  implements DialogInterface.OnClickListener
{
  final M2Activity activity;

  M2FinishListener(M2Activity paramM2Activity)
  {
    this.activity = paramM2Activity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
