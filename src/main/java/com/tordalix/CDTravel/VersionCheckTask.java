/*
 * Checks off the main thread whether a different app version is offered and routes the loading
 * screen accordingly. checkVersion first seeds the stored version from config.db when no server
 * config is loaded, starting a StatisticsThread in that case, then sends the installed versionName
 * to the "ChkVersion" service. It leaves its findings in activity.code, activity.result,
 * activity.versionInfo and the app's updated flag, and returns "nolast" only when the server's
 * version differs from the installed one. onPostExecute removes dialog 0, shown in onPreExecute,
 * and picks dialog 9, dialog 5 or the main screen.
 */
package com.tordalix.CDTravel;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;
import db.VersionTable;
import net2.TravelSoapClient;

final class VersionCheckTask extends AsyncTask
{
  final LoadActivity activity;

  VersionCheckTask(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }

  private String checkVersion()
  {
    HashMap localHashMap;
    try
    {
      String str1 = CommonUtils.loadServerConfig(this.activity.context);
      // An empty or missing server config is taken as a first run: the database directory is
      // created if needed and a version is saved before anything else.
      if ((str1 == null) || (str1.equals("")))
      {
        File localFile2 = new File(this.activity.getDatabasePath("config.db").getParent());
        if (!localFile2.exists())
          localFile2.mkdirs();
        File localFile3 = new File(this.activity.getDatabasePath("config.db").getParent() + File.separator + "config.db");
        if (!localFile3.exists())
        {
          this.activity.saveVersion("0", this.activity.getDatabasePath("config.db").getParent() + File.separator + "config.db");
        }
        else
        {
          VersionTable localVersionTable = new VersionTable(this.activity.context);
          // Reads the Version column of the first listed row; an empty table makes get(0) throw,
          // which the outer catch turns into the "exception" result.
          String str6 = (String)((Map)localVersionTable.listVersions().get(0)).get("Version");
          this.activity.saveVersion(str6, this.activity.getDatabasePath("config.db").getParent() + File.separator + "config.db");
          localVersionTable.close();
        }
        StatisticsThread localStatisticsThread = new StatisticsThread(this);
        localStatisticsThread.start();
      }
      localHashMap = new HashMap();
      try
      {
        this.activity.appVersion = this.activity.getPackageManager().getPackageInfo(this.activity.context.getApplicationContext().getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        // the version name keeps its previous value
      }
      localHashMap.put("Version", this.activity.appVersion);
      localHashMap.put("AppType", "1");
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      // Setup failures are signalled through activity.result, not the return value, so
      // onPostExecute shows dialog 5 even though "success" is returned.
      this.activity.result = "exception";
      return "success";
    }
    try
    {
      String str2 = TravelSoapClient.callService(this.activity.context, "ChkVersion", localHashMap);
      System.out.println(str2);
      System.out.println(this.activity.appVersion);
      CommonUtils.doNothing();
      Element localElement = CommonUtils.parseXmlRoot(str2);
      if (localElement != null)
      {
        this.activity.code = localElement.elementText("Code");
        this.activity.result = localElement.elementText("Result");
        if (this.activity.code.equals("0"))
        {
          try
          {
            Element localElement1 = localElement.element("Result");
            HashMap localHashMap1 = new HashMap();
            localHashMap1.put("Version", localElement1.elementText("Version"));
            localHashMap1.put("DownloadUrl", localElement1.elementText("DownloadUrl"));
            this.activity.versionInfo = localHashMap1;
            // Any difference counts, not just a higher number: server "2.0" against installed
            // "2.1" still yields "nolast". A missing Version makes equals throw and falls to the
            // catch below, which treats the app as up to date.
            if (!((String)localHashMap1.get("Version")).equals(this.activity.appVersion))
            {
              this.activity.app.setUpdated(false);
              return "nolast";
            }
            this.activity.app.setUpdated(true);
            return "success";
          }
          catch (Exception localException5)
          {
            this.activity.app.setUpdated(true);
            return "success";
          }
        }
        this.activity.app.setUpdated(true);
        return "success";
      }
    }
    catch (Exception localException3)
    {
    }
    return "success";
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return checkVersion();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    super.onPostExecute(str);
    this.activity.removeDialog(0);
    // If ChkVersion throws, result keeps whatever value it had before, so which branch runs then
    // depends on that earlier state.
    if ((this.activity.result != null) && (!"exception".equals(this.activity.result)))
    {
      if ("nolast".equals(str))
      {
        this.activity.showDialog(9);
      }
      else
      {
        if (this.activity.versionTask != null)
          this.activity.versionTask.cancel(true);
        CommonUtils.startActivityWithExtras(this.activity.context, null, CDTravelActivity.class);
        this.activity.finish();
      }
    }
    else
    {
      this.activity.showDialog(5);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    this.activity.showDialog(0);
    super.onPreExecute();
  }
}
