/*
 * Starts the search screen chosen in a dialog of CustomTripItemClickListener, for a result.
 * Indexes 0 to 3 open ScenicMain, HotelMain, HallMain and ShopMain, and any other index does
 * nothing. The request code is always 1, unlike EditTypeDialogListener, so the result does not
 * identify a row.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.shop.ShopMain;

final class ServiceTypeClickListener implements DialogInterface.OnClickListener {
	final CustomTripItemClickListener parent;
	
	ServiceTypeClickListener(final CustomTripItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0 :
				CommonUtils.startActivityForResultWithCode(parent.activity.context, ScenicMain.class, 1);
				break;
			case 1 :
				CommonUtils.startActivityForResultWithCode(parent.activity.context, HotelMain.class, 1);
				break;
			case 2 :
				CommonUtils.startActivityForResultWithCode(parent.activity.context, HallMain.class, 1);
				break;
			case 3 :
				CommonUtils.startActivityForResultWithCode(parent.activity.context, ShopMain.class, 1);
				break;	
			default :
				break;
		}
	}	
}
