/*
 * Neutral-button handler for the advert detail dialog; its onClick does nothing, so pressing the
 * button only closes the dialog.
 */
package com.tordalix.CDTravel.advert;

import android.content.DialogInterface;

final class AdvertDialogListener implements android.content.DialogInterface.OnClickListener
{
	
	final AdvertDetailListener parent;
	
	AdvertDialogListener(AdvertDetailListener my_parent)
	{
		parent = my_parent;
	}
	
	public final void onClick(DialogInterface dialog, int i){	
		
	}
	
}
