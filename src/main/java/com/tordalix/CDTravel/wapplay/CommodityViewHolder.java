/*
 * Holds one list row's root view and its name and image views, which the adapter looks up lazily
 * and reuses through the row's tag.
 */
package com.tordalix.CDTravel.wapplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CommodityViewHolder {
	final WapPlayMain1 activity;
	TextView nameText = null;
	LinearLayout layout = null;
	ImageView imageView = null;
	View itemView = null;

	public CommodityViewHolder(WapPlayMain1 activity, View view) {
		this.activity = activity;
		this.itemView = view;
	}
}
