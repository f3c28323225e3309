/*
 * Lets the back key close a dialog on TripHelpMain and also interrupt its running load task;
 * returning true consumes every key, back or not.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final TripHelpMain main;
	
	BackKeyListener(final TripHelpMain main) {
		this.main = main;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog.cancel();
			
			if(main.loadTask!=null){
				main.loadTask.cancel(true);
			}
		}
		
		return true;
	}	
}
