/*
 * Sends one "Statistics" call with AppType "1" on its own thread, borrowing the context of the
 * version task's activity; the reply is discarded and failures are only printed.
 */
package com.tordalix.CDTravel;

import java.util.HashMap;

import net2.TravelSoapClient;

final class StatisticsThread extends Thread
{
  final VersionCheckTask versionTask;

  StatisticsThread(VersionCheckTask paramVersionCheckTask)
  {
    this.versionTask = paramVersionCheckTask;
  }

  @Override
  public final void run()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("AppType", "1");
    try
    {
      TravelSoapClient.callService(this.versionTask.activity.context, "Statistics", localHashMap);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
