/*
 * Opens ImageDialog1 with the hotel's picture URLs as the extra "urls" when the photo is tapped. A
 * null or empty list makes the tap do nothing.
 */
package com.tordalix.CDTravel.hotel;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class ImageClickListener implements View.OnClickListener {
	private final List urls;
	final HotelDetailTask task;
	ImageClickListener(HotelDetailTask task, List urls) {
		this.task = task;
		this.urls = urls;
	}
	@Override
	public void onClick(View v) {
		if(urls == null || urls.size()<=0)
		{
			return;
		}
		Bundle bundle = new Bundle();// 存放的数据集
		bundle.putSerializable("urls", (Serializable) urls);
		CommonUtils.startActivityWithExtras(task.detail.activity, bundle, ImageDialog1.class);
	}
}
