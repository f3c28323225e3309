/*
 * Opens ImageDialog1 with the URL list held here under the key urls, starting it from the activity
 * reached through the owning PlaceLoadTask.
 */
package com.tordalix.CDTravel.security;

import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

final class UrlListClickListener implements View.OnClickListener
{
	private final List urls;

	UrlListClickListener(PlaceLoadTask owner, List urls)
	{
		this.owner = owner;
		this.urls = urls;
	}

	public final void onClick(View view)
	{
		// A null or empty list makes the click do nothing.
		if (urls != null && urls.size() > 0)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("urls", (Serializable)urls);
			CommonUtils.startActivityWithExtras(owner.detail.activity, bundle, ImageDialog1.class);
		}
	}

	final PlaceLoadTask owner;
}
