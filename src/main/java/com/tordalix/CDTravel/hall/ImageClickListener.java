/*
 * Opens ImageDialog1 with the hall's picture URLs under "urls", started from the detail activity
 * reached through the owning task, but only when the list is non-empty.
 */
package com.tordalix.CDTravel.hall;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class ImageClickListener implements View.OnClickListener {
	final DetailLoadTask task;
	
	private final List imageUrls;
	
	ImageClickListener(DetailLoadTask task, List imageUrls) {
		super();
		
		this.task = task;
		
		this.imageUrls = imageUrls;
	}
	
	@Override
	public final void onClick(final View v) {
		if ((this.imageUrls != null) && (this.imageUrls.size() > 0)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("urls", (Serializable) this.imageUrls);
			CommonUtils.startActivityWithExtras(this.task.detail.activity, bundle, ImageDialog1.class);
		}
	}
}
