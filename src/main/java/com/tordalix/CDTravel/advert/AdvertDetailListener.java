/*
 * Click listener for the advert text views. When adverts are loaded and the current advert has a
 * non-blank URL, it opens a dialog that shows that advert's title and has one neutral button.
 */
package com.tordalix.CDTravel.advert;

import android.app.AlertDialog;
import android.view.View;

import model.AdvertItem;

final class AdvertDetailListener implements android.view.View.OnClickListener
{
	final AdvertManager manager;

	AdvertDetailListener(AdvertManager adm)
	{
		manager = adm;
	}
	
	public final void onClick(View view){
		if(manager.adverts.size()>0){
			// Reads the item at the manager's currentIndex, which the rotation thread advances;
			// the size check above keeps the list non-empty.
			String s = ((AdvertItem)(manager.adverts.get(manager.currentIndex))).getUrl();
			if(s==null || s.trim().equals("")){
				
			}else{
				try{
			          AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(manager.context)).setTitle("\u4FE1\u606F\u63D0\u793A");
			          builder.setMessage(((AdvertItem)(manager.adverts.get(manager.currentIndex))).getTitle());
			          builder.setNeutralButton("\u786E\u5B9A", new AdvertDialogListener(this));
			          builder.show();
				}
				catch(Exception exception)
			    {
			        // Any failure while building or showing the dialog is printed and then
			        // ignored.
			        exception.printStackTrace();
			        return;
			    }
			}
		}
	}
}
