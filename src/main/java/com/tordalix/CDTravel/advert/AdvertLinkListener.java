/*
 * Click listener for the advert image that opens the current advert's URL with an ACTION_VIEW
 * intent started from the given activity. Nothing happens when no adverts are loaded or the URL is
 * null or blank.
 */
package com.tordalix.CDTravel.advert;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.AdvertItem;

final class AdvertLinkListener implements android.view.View.OnClickListener
{

  final AdvertManager manager;
  private final Activity activity;
  
  AdvertLinkListener(AdvertManager adm,Activity activety) {
      manager = adm;
      activity = activety;
  }
  
	public final void onClick(View view)
	{
		if(manager.adverts.size()>0){
			String s = ((AdvertItem)(manager.adverts.get(manager.currentIndex))).getUrl();
			if(s==null || s.trim().equals("")){
				
			}else{
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
					activity.startActivity(intent);
				}catch(Exception ex){ 
					ex.printStackTrace();
					return;
				}
			}
		}
	}
}
