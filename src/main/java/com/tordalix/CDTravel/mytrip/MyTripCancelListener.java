/*
 * Cancelling the wait dialog stops the running list load and closes the MyTripMain screen it
 * holds.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

//等待框取消时结束页面
final class MyTripCancelListener implements DialogInterface.OnCancelListener {
	final MyTripMain main;

	MyTripCancelListener(MyTripMain ajact) {
		main = ajact;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		main.loadTask.cancel(true);
		main.finish();
		
	}
}
