/*
 * Accepts an update: it moves on to CDTravelActivity, closes the loading screen and cancels the
 * version task, then either opens an already downloaded APK or asks DownloadService to fetch it.
 * The file name and URL come from activity.versionInfo, which must already hold the Version and
 * DownloadUrl read by the version check.
 */
package com.tordalix.CDTravel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;
import com.tordalix.CDTravel.install.InstallVersion;

import java.io.File;

final class UpdateConfirmListener
  implements DialogInterface.OnClickListener
{
  final LoadActivity activity;

  UpdateConfirmListener(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    CommonUtils.startActivityWithExtras(this.activity.context, null, CDTravelActivity.class);
    this.activity.finish();
    if (this.activity.versionTask != null)
      this.activity.versionTask.cancel(true);
    // E.g. a Version of "2.1" gives "CDTravel2.1.apk"; a missing Version gives "CDTravelnull.apk".
    String str2 = "CDTravel" + (String)this.activity.versionInfo.get("Version") + ".apk";
    // A name that could leave the download directory stops the update silently.
    if (!isPlainFileName(str2))
      return;
    File localFile = new File(CommonUtils.getDownloadDirectory() + "/" + str2);
    System.out.println(localFile.getPath());
    System.out.println(localFile.exists());
    // A zero-length file counts as not downloaded, so it is fetched again.
    if ((localFile.exists()) && (localFile.length() > 0L))
    {
      Toast.makeText(this.activity.context, "已经下载过", Toast.LENGTH_LONG).show();
      Intent localIntent = new Intent();
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.setAction("android.intent.action.VIEW");
      LoadActivity localLoadActivity = this.activity;
      String str3 = LoadActivity.getMimeType(localFile);
      localIntent.setDataAndType(Uri.fromFile(localFile), str3);
      this.activity.context.startActivity(localIntent);
      return;
    }
    Intent localIntent1 = new Intent(this.activity.context, DownloadService.class);
    localIntent1.putExtra("url", (String)this.activity.versionInfo.get("DownloadUrl"));
    localIntent1.putExtra("filename", str2);
    localIntent1.putExtra("dir", CommonUtils.getDownloadDirectory());
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("class", InstallVersion.class);
    localIntent1.putExtras(localBundle);
    this.activity.startService(localIntent1);
  }

  /**
   * Accepts only a bare file name: no '/', '\\' or NUL, and File.getName must give back the whole
   * string, so "a/b.apk" fails.
   */
  private static boolean isPlainFileName(String paramString)
  {
    return (paramString.indexOf('/') < 0) && (paramString.indexOf('\\') < 0) && (paramString.indexOf('\0') < 0) && new File(paramString).getName().equals(paramString);
  }
}
