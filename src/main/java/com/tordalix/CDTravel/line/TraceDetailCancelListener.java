/*
 * When TraceDetail's progress dialog is cancelled, asks its load task to stop, interrupting it if
 * it is running, and then finishes the activity.
 */
package com.tordalix.CDTravel.line;

import android.content.DialogInterface;

final class TraceDetailCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	final TraceDetail activity;

	TraceDetailCancelListener(TraceDetail activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {

		activity.task.cancel(true);
		activity.finish();
	}

}
