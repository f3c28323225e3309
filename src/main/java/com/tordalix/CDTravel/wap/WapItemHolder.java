/*
 * Per-row cache for WapListAdapter: holds the row view, its owner activity, and child views that
 * are looked up once and then reused.
 */
package com.tordalix.CDTravel.wap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WapItemHolder {
	public WapItemHolder(WapMain owner, View itemView) {
		this.owner = owner;
		this.itemView = itemView;
	}

	final WapMain owner;

	//行对象
	View itemView=null;
	
	TextView msgText=null;
	ImageView picView=null;
	LinearLayout layout=null;
}
