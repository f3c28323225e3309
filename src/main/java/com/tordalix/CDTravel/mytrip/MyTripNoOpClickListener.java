/*
 * OK-button handler for the message dialog that does nothing, so pressing it only closes the
 * dialog.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

//提示框
final class MyTripNoOpClickListener implements DialogInterface.OnClickListener {
	final MyTripMain main;

	MyTripNoOpClickListener(MyTripMain ajact) {
		main = ajact;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 若点击确定，则不进行其他操作
	}
}
