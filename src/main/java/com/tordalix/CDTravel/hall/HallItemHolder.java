/*
 * Holds the view references for one item view of a list owned by a HallMain, and looks up the
 * distance text view from the given root view only on first request.
 */
package com.tordalix.CDTravel.hall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class HallItemHolder {
    final HallMain hallMain;
	View activity;
	TextView tv_name, tv_subname, tv_distance;
    ImageView iv_iv;
    RatingBar rb_num;
    LinearLayout ll_image;

	public HallItemHolder(HallMain hallMain, View activity) {
        super();
        this.hallMain = hallMain;
        this.activity = null;
        this.tv_name = null;
        this.iv_iv = null;
        this.rb_num = null;
        this.tv_subname = null;
        this.tv_distance = null;
        this.ll_image = null;
        // The view fields are all left null so that each getter's null check finds the view on
        // first use; only the root view and the owning HallMain are kept from the constructor.
        this.activity = activity;
    }
		
	public final TextView getDistance() {
        if(tv_distance == null) {
            // Runs once per holder when the view is found, and later calls return the cached view;
            // if the root has no R.id.txtDistance, findViewById returns null and the lookup is
            // repeated on every call.
            tv_distance = (TextView)activity.findViewById(R.id.txtDistance);
        }
        return tv_distance;
    }
}
