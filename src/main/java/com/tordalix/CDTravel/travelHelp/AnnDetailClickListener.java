/*
 * Dialog click listener tied to a TravelAnnDetail; its onClick runs no statements, so a press
 * changes no state.
 */
package com.tordalix.CDTravel.travelHelp;

import android.content.DialogInterface;

final class AnnDetailClickListener implements DialogInterface.OnClickListener{
	final TravelAnnDetail detail;
	
	AnnDetailClickListener(TravelAnnDetail annDetail)
	{
		detail = annDetail;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
