/*
 * Handles the OK button of the result alert: when a list adapter exists, it redraws the list and
 * hides the more button.
 */
package com.tordalix.CDTravel.navigation;

import android.content.DialogInterface;
import android.view.View;

final class DialogOkListener implements DialogInterface.OnClickListener {
	
	final NavigationMain main;
	
	DialogOkListener(NavigationMain m){
		main = m;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (main.adapter != null) {
			main.adapter.notifyDataSetChanged();
			main.moreButton.setVisibility(View.GONE);
		}
	}
}
