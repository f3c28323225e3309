/*
 * Shows video.items as a list of names, with the row at video.selectedIndex in red, and reuses row
 * views through an ItemViewHolder kept as the view's tag.
 */
package com.tordalix.CDTravel.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tordalix.CDTravel.R;

import java.util.HashMap;

public final class VideoListAdapter extends ArrayAdapter {

	public VideoListAdapter(ScenicPlayVideo scenicPlayVideo, Activity activity, String as[]) {
		super(activity, R.layout.fl_scenic_main_item2, as);
		// -1 matches no position, but getView compares against video.selectedIndex instead of this
		// field.
		selectedIndex = -1;
		video = scenicPlayVideo;

	}

	public final void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	/**
	 * The row count comes from video.items, not from the constructor's array, so new items show up
	 * after notifyDataSetChanged.
	 */
	public final int getCount() {
		return video.items.size();
	}

	public final android.view.View getView(int i, View view, ViewGroup viewgroup) {

		ItemViewHolder itemviewholder;
		if (view == null) {
			view = ((Activity) video.context).getLayoutInflater().inflate(
					R.layout.fl_scenic_main_item2, viewgroup, false);

			itemviewholder = new ItemViewHolder(video, view);
			view.setTag(itemviewholder);
		} else {
			itemviewholder = (ItemViewHolder) view.getTag();
		}
		if (video.items.size() > 0) {

			itemviewholder.getNameText().setText(
					(CharSequence) ((HashMap) video.items.get(i)).get("Name"));

			// Each row sets its colour explicitly because a recycled view may still be red from an
			// earlier position.
			if ( i == video.selectedIndex)
				itemviewholder.getNameText().setTextColor(Color.RED);
			else
				itemviewholder.getNameText().setTextColor(Color.BLACK);
		}
		return view;
	}

	int selectedIndex;
	final ScenicPlayVideo video;

}
