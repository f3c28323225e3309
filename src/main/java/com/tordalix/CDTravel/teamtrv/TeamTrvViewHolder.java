/*
 * Holds one row view of the team trip list, its lazily found title and subtitle text views, and
 * the owning list screen whose drawables the adapter uses as row backgrounds.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.View;
import android.widget.TextView;

/**
 * 列表适配器对应的list item的控件
 */
public final class TeamTrvViewHolder {
	final TeamTrvMain owner;
	View itemView = null;
	TextView titleView = null;
	TextView subtitleView = null;
	
	public TeamTrvViewHolder(TeamTrvMain paramPeachAutoMain, View paramView){
		this.owner = paramPeachAutoMain;
		this.itemView = paramView;
	}
}
