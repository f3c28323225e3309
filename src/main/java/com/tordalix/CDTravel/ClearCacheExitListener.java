/*
 * Shuts the app down from a dialog button after clearing downloads. It stops location updates and
 * destroys the manager, releases app resources, logs out a signed-in user and sends their user id
 * through UdpSenderHolder, and deletes the files in the download directory. It then stops the
 * advert banner, the notification and DownloadService, finishes the activity and ends the process.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;
import net.altevel.UdpSenderHolder;

import java.io.File;

final class ClearCacheExitListener
implements DialogInterface.OnClickListener
{
final CDTravelActivity activity;

ClearCacheExitListener(CDTravelActivity paramCDTravelActivity)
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
if (this.activity.sysApplication.isLoggedIn())
{
this.activity.sysApplication.setLoggedIn(false);
UdpSenderHolder.getInstance(this.activity.context).sendAndWaitAck(this.activity.context, this.activity.sysApplication.getUserSession(this.activity.context).getUserId());
}
// listFiles returns null if the directory is missing, in which case the loop is skipped.
File[] arrayOfFile = new File(CommonUtils.getDownloadDirectory()).listFiles();
if (arrayOfFile != null) for (File file : arrayOfFile) {
// Only top-level entries are deleted; delete returns false for a non-empty subdirectory, which is
// left in place, and failures are ignored.
file.delete();
}
this.activity.advertBanner.stop();
CommonUtils.cancelNotification(this.activity.context);
Intent localIntent = new Intent();
localIntent.setClass(this.activity.context, DownloadService.class);
this.activity.context.stopService(localIntent);
this.activity.finish();
// Ends the whole process after finish, so any other activities and threads stop as well.
System.exit(0);
}
}
