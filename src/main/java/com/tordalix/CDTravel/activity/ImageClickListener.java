/*
 * When the detail image is tapped, opens the image viewer activity with the picture URLs that
 * PlaceDetailTask gathered; a null or empty list makes the tap do nothing.
 */
package com.tordalix.CDTravel.activity;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class ImageClickListener
		implements android.view.View.OnClickListener
{
	private final List imageUrls;
	final PlaceDetailTask listener;

	ImageClickListener(PlaceDetailTask placedetailtask, List list)
	{
		listener = placedetailtask;
		imageUrls = list;
	}

	public final void onClick(View view)
	{
		if (imageUrls != null && imageUrls.size() > 0)
		{
			Bundle bundle = new Bundle();
			// The cast requires a Serializable list; PlaceDetailTask passes an ArrayList built in
			// its onPostExecute.
			bundle.putSerializable("urls", (Serializable) imageUrls);
			CommonUtils.startActivityWithExtras(
					listener.detailActivity.activityContext, bundle,
					ImageDialog1.class);
		}
	}
}
