/*
 * Opens the system location-source settings screen from the loading screen under request code 1,
 * so the user's return is delivered to that activity's onActivityResult.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener
  implements DialogInterface.OnClickListener
{
  final LoadActivity activity;

  LocationSettingsListener(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
  }
}
