/*
 * Dialog button handler that finishes the MyTripDetail1 screen it holds, whichever button index is
 * passed in.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;

//按钮点击事件
final class DetailCloseClickListener implements
DialogInterface.OnClickListener {
	final MyTripDetail1 detail;

	DetailCloseClickListener(MyTripDetail1 ajact) {
		detail = ajact;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		detail.finish();
	}
}
