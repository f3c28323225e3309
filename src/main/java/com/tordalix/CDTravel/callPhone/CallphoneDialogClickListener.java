package com.tordalix.CDTravel.callPhone;

import android.content.DialogInterface;

/**
 * The OK button of the error dialog refreshes the list, as the other lists' error dialogs do.
 */
final class CallphoneDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final CallphoneMain main;
	
	CallphoneDialogClickListener(CallphoneMain callphonemain) {
		main= callphonemain;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (main.adapter != null) {
			main.adapter.notifyDataSetChanged();
			main.pullDownView.finishLoadMore();
			main.pullDownView.hideFooter();
		}
	}
}
