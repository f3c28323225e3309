/*
 * Caches one list row's view and its child views for ScenicVideoAdapter. Each child is looked up
 * by id on first use and kept, either by the two getters here or by the adapter's null checks, so
 * recycled rows skip repeated lookups.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class ScenicVideoViewHolder {

	final ScenicVideo video;
	View itemView = null;
	TextView nameView = null;
	ImageView pictureView = null;
	RatingBar ratingBar = null;
	TextView distanceView = null;
	TextView rankView = null;
	TextView videoTag = null;
	LinearLayout containerLayout = null;

	public ScenicVideoViewHolder(ScenicVideo video, View view) {
		this.video=video;
		itemView = view;
	}
	
	/**
	 * Looked up on first call and cached for later calls.
	 */
	public final TextView getVideoView()
    {
        if(videoTag == null)
            videoTag = (TextView)itemView.findViewById(R.id.txtvideo);
        return videoTag;
    }

	/**
	 * Same lazy lookup, for the distance label.
	 */
	public final TextView getDistanceView() {
		if (distanceView == null)
			distanceView = (TextView) itemView.findViewById(R.id.txtDistance);
		return distanceView;
	}
}
