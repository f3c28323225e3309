/*
 * Reacts to cancelling the category list's progress dialog by cancelling the running load task and
 * then finishing the activity.
 */
package com.tordalix.CDTravel.recommend;

import android.content.DialogInterface;

final class RecmdMainCancelListener implements
		DialogInterface.OnCancelListener {
	final RecmdMain owner;

	RecmdMainCancelListener(RecmdMain owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.loadTask.cancel(true);
		// 关闭activity
		owner.finish();
	}
}
