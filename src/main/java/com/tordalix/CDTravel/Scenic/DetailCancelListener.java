/*
 * Cancelling the detail screen's loading dialog cancels its load task, allowing interruption, and
 * then closes the detail screen.
 */
package com.tordalix.CDTravel.Scenic;

import android.content.DialogInterface;

final class DetailCancelListener
  implements DialogInterface.OnCancelListener
{
  final ScenicDetail detail;

  DetailCancelListener(ScenicDetail object)
  {
    this.detail = object;
  }

  public final void onCancel(DialogInterface m)
  {
    this.detail.loadTask.cancel(true);
    this.detail.finish();
  }
}
