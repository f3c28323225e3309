/*
 * Dismisses the server-error dialog (id 3) by redrawing the current rows and closing the load-more
 * footer, without requesting again.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.content.DialogInterface;

final class ScenicVideoRetryListener implements DialogInterface.OnClickListener {
	final ScenicVideo video;

	ScenicVideoRetryListener(ScenicVideo video) {
		this.video = video;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// There is nothing to redraw or close when no page has loaded yet.
		if (video.adapter != null) {
			video.adapter.notifyDataSetChanged();
			video.pullDownView.finishLoadMore();
			video.pullDownView.hideFooter();
		}
	}
}
