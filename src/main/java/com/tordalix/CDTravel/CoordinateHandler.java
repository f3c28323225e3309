/*
 * Parses a "longitude,latitude" string posted as the message object into a new AppConfig and
 * stores it on the application; for example, "1.5,2.5" sets longitude 1.5 and latitude 2.5. A null
 * object is ignored.
 */
package com.tordalix.CDTravel;

import android.os.Handler;
import android.os.Message;

import model.AppConfig;

final class CoordinateHandler extends Handler{
  final CDTravelActivity activity;

  CoordinateHandler(CDTravelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    String coordinates = (String)paramMessage.obj;
    if(coordinates != null) {
      AppConfig config = new AppConfig();
      // A string without a comma, or with a non-numeric part, throws here, and the exception is
      // not caught.
      config.setLatitude(Double.parseDouble(coordinates.split(",")[1]));
      config.setLongitude(Double.parseDouble(coordinates.split(",")[0]));
      activity.sysApplication.setConfig(config);
    }
  }
}
