/*
 * Closes the loading screen and then ends the whole process with System.exit(0), which also stops
 * every thread the app started.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;

final class LoadExitListener
  implements DialogInterface.OnClickListener
{
  final LoadActivity activity;

  LoadExitListener(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
    System.exit(0);
  }
}
