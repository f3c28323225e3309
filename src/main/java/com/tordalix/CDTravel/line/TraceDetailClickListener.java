/*
 * Button handler for TraceDetail's message dialog: tapping it finishes the activity and leaves the
 * detail screen.
 */
package com.tordalix.CDTravel.line;

import android.content.DialogInterface;

final class TraceDetailClickListener implements DialogInterface.OnClickListener {

	final TraceDetail activity;

	TraceDetailClickListener(TraceDetail activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		activity.finish();
	}

}
