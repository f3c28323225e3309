/*
 * Caches the views of one WapPlayMain list row so WapPlayMainAdapter can skip repeated lookups
 * when a row is recycled.
 */
package com.tordalix.CDTravel.wapplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class WapPlayMainViewHolder {
	final WapPlayMain owner;
	View itemView;
	TextView messageText;
	ImageView image;
	LinearLayout container;

	public WapPlayMainViewHolder(WapPlayMain owner, View itemView) {
		this.itemView = null;
		this.messageText = null;
		this.image = null;
		this.container = null;
		this.owner = owner;
		this.itemView = itemView;
	}

	public final ImageView getImage() {
		// The image view is looked up on the first request and reused afterward.
		if (this.image == null) {
			this.image = (ImageView) this.itemView.findViewById(R.id.img);
		}
		return this.image;
	}
}
