/*
 * Caches one list row's view and looks up its name TextView only on the first getNameText call, so
 * recycled rows skip that lookup when bound again.
 */
package com.tordalix.CDTravel.video;

import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

 public final class ItemViewHolder {

	public ItemViewHolder(ScenicPlayVideo scenicPlayVideo, View view) {
		video = scenicPlayVideo;
		this.view = null;
		nameText = null;
		this.view = view;
	}

	public final TextView getNameText() {
		if (nameText == null)
			nameText = (TextView) view.findViewById(R.id.txt1);
		return nameText;
	}

	View view;
	TextView nameText;
	final ScenicPlayVideo video;
}
