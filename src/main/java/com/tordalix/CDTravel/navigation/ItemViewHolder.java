/*
 * Caches one list row's child views so that the adapter looks each one up at most once per row
 * view. The holder is stored as the row view's tag.
 */
package com.tordalix.CDTravel.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

/**
 * 列表项视图缓存
 */
public final class ItemViewHolder {
	final NavigationMain main;

	View view = null;
	TextView nameView = null;
	ImageView picView = null;
	RatingBar ratingBar = null;
	TextView commentNumView = null;
	
	// 景区的距离
	TextView distanceView = null;
	// 显示div
	LinearLayout container = null;

	public ItemViewHolder(NavigationMain m,View view){
		main = m;
		this.view = view;
	}

	/**
	 * Finds the distance text view on the first call and returns the cached view on every later
	 * call.
	 */
	public final TextView getDistanceView(){
		if(distanceView == null){
			distanceView = (TextView) view.findViewById(R.id.txtDistance);
		}
		return distanceView;
	}
}
