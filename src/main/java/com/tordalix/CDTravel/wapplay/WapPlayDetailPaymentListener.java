/*
 * Dialog button listener that opens the order's PaymentUrl, stored in orderMap by
 * WapPlayDetailOrderTask on success, through an ACTION_VIEW intent.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class WapPlayDetailPaymentListener implements DialogInterface.OnClickListener {
	final WapPlayDetail owner;

	WapPlayDetailPaymentListener(WapPlayDetail detail) {
		this.owner = detail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = (String) owner.orderMap.get("PaymentUrl");
		// A missing or blank URL does nothing; a failed launch, such as no app for the URI, is
		// only logged.
		if (url != null && !url.trim().equals("")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				owner.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
