/*
 * Loops until the manager is stopped: it wraps currentIndex to 0 at the end of the list, asks the
 * handler to show that advert, sleeps ten seconds and then advances the index.
 */
package com.tordalix.CDTravel.advert;

import android.os.Message;

final class AdvertRotateThread extends Thread {

  final AdvertManager manager;
  
  AdvertRotateThread(AdvertManager adm) {
      manager = adm;
  }

  public final void run() {
	while(!manager.stopped){
	  if(manager.currentIndex>=manager.adverts.size()){
        manager.currentIndex = 0;
      }
      Message message = new Message();
          
      manager.handler.sendMessage(message);
      try{
        Thread.sleep(10000);
      }catch(InterruptedException exp){
        exp.printStackTrace();
      }
      manager.currentIndex++;
	}
  }
}
