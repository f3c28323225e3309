/*
 * Exits the app from a dialog button in the same steps as ClearCacheExitListener, without deleting
 * downloads. It removes location updates and destroys the manager, releases resources, marks a
 * signed-in user logged out and sends their id through UdpSenderHolder. It then stops the banner,
 * the notification and DownloadService before calling finish and System.exit.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;
import net.altevel.UdpSenderHolder;

final class ExitAppListener
implements DialogInterface.OnClickListener
{
final CDTravelActivity activity;

ExitAppListener(CDTravelActivity paramCDTravelActivity)
{
this.activity = paramCDTravelActivity;
}

@Override
public final void onClick(DialogInterface paramDialogInterface, int paramInt)
{
if (this.activity.locationManager != null)
{
this.activity.locationManager.removeUpdates(this.activity);
this.activity.locationManager.destroy();
}
this.activity.releaseAppResources(this.activity);
// The flag is cleared before the send, so the logout is sent only once.
if (this.activity.sysApplication.isLoggedIn())
{
this.activity.sysApplication.setLoggedIn(false);
UdpSenderHolder.getInstance(this.activity.context).sendAndWaitAck(this.activity.context, this.activity.sysApplication.getUserSession(this.activity.context).getUserId());
}
this.activity.advertBanner.stop();
CommonUtils.cancelNotification(this.activity.context);
Intent localIntent = new Intent();
localIntent.setClass(this.activity.context, DownloadService.class);
this.activity.context.stopService(localIntent);
this.activity.finish();
System.exit(0);
}
}
