/*
 * Turns the choice made in the edit dialog into a search screen started for a result. The edited
 * row's index is the request code, so the result comes back tagged with that row.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;

import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.shop.ShopMain;

final class EditTypeDialogListener implements DialogInterface.OnClickListener {
	final EditButtonListener owner;
	
	EditTypeDialogListener(final EditButtonListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which follows the order of the names array in EditButtonListener: 0 opens ScenicMain, 1
		// HotelMain, 2 HallMain and 3 ShopMain; any other index starts nothing.
		switch (which) {
			case 0 :
				CommonUtils.startActivityForResultWithCode(owner.owner.detail.context, ScenicMain.class, owner.selectedIndex);
				break;
			case 1 :
				CommonUtils.startActivityForResultWithCode(owner.owner.detail.context, HotelMain.class, owner.selectedIndex);
				break;
			case 2 :
				CommonUtils.startActivityForResultWithCode(owner.owner.detail.context, HallMain.class, owner.selectedIndex);
				break;
			case 3 :
				CommonUtils.startActivityForResultWithCode(owner.owner.detail.context, ShopMain.class, owner.selectedIndex);
				break;	
			default :
				break;
		}
	}	
}
