/*
 * Opens the image gallery screen with the shop's picture URLs when the photo view is tapped, and
 * does nothing if there are no pictures.
 */
package com.tordalix.CDTravel.shop;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class ImageGalleryClickListener implements View.OnClickListener {

	final ShopDetailLoadTask task;
	
	private final List imageUrls;

	ImageGalleryClickListener(ShopDetailLoadTask shopdetailloadtask, List list) {
		task = shopdetailloadtask;
		imageUrls = list;
	}
	
	@Override
	public final void onClick(View view) {
		// ShopDetailLoadTask only attaches this listener when the list is non-empty, so this check
		// guards other callers.
		if (imageUrls != null && imageUrls.size() > 0) {
			Bundle bundle = new Bundle();
			// The cast works for the ArrayList that ShopDetailLoadTask builds, because ArrayList
			// implements Serializable.
			bundle.putSerializable("urls", (Serializable) imageUrls);
			CommonUtils.startActivityWithExtras(task.detail.activityContext, bundle,
					ImageDialog1.class);
		}
	}
}
