/*
 * Button handler that does nothing, so pressing the button only dismisses the alert dialog
 * ScenicDetail builds as dialog 3.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;

final class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final ScenicDetail detail;

  EmptyClickListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final void onClick(DialogInterface m, int j)
  {
  }
}
