/*
 * Closes FavorableMain when a button is clicked on any dialog this listener is attached to,
 * whichever button index arrives.
 */
package com.tordalix.CDTravel.favorable;

import android.content.DialogInterface;

final class FavorableExitListener implements
		android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialoginterface, int i) {
		main.finish();
	}

	FavorableExitListener(FavorableMain favorableMain) {
		this.main = favorableMain;
	}

	final FavorableMain main;
}
