/*
 * Opens the image viewer screen when the detail image is tapped. It passes along the full list of
 * image URLs that the owning task collected.
 */
package com.tordalix.CDTravel.recommend;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

final class DetailImageClickListener implements View.OnClickListener {
	final RecmdDataListTask task;

	DetailImageClickListener(RecmdDataListTask outer) {
		task = outer;
	}

	@Override
	public final void onClick(View v) {
		// Nothing is launched when no URLs were loaded, so an empty list never reaches the viewer.
		if (task.owner.imageUrls != null && task.owner.imageUrls.size() > 0) {
			Bundle extras = new Bundle();
			extras.putSerializable("urls", task.owner.imageUrls);
			CommonUtils.startActivityWithExtras(task.owner.activityContext, extras,
					ImageDialog1.class);
		}
	}
}
