/*
 * Reacts to cancelling the detail screen's progress dialog by cancelling the running load task and
 * then finishing the activity.
 */
package com.tordalix.CDTravel.recommend;

import android.content.DialogInterface;

final class RecmdDataListCancelListener implements
		DialogInterface.OnCancelListener {
	final RecmdDataList owner;

	RecmdDataListCancelListener(RecmdDataList owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.loadTask.cancel(true);
		// 关闭activity
		owner.finish();
	}
}
