/*
 * Redraws the manager's current advert whenever any message arrives, running showCurrent on the
 * looper this handler was created on.
 */
package com.tordalix.CDTravel.advert;

import android.os.Handler;
import android.os.Message;

final class AdvertHandler extends Handler {

  final AdvertManager manager;
  
  AdvertHandler(AdvertManager ad) {
      manager = ad;
  }

  public final void handleMessage(Message msg) {
	  manager.showCurrent();
   
  }
}
