/*
 * Feeds the team trip list from the owning TeamTrvMain's trips list rather than the string array
 * given to ArrayAdapter. Both the row count and every row's text come from trips. Rows are
 * recycled through a TeamTrvViewHolder kept in each view's tag, and backgrounds alternate between
 * two drawables held by the owner.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.CollectionPointInfo;

/**
 * 组队游列表适配器
 */
public final class TeamTrvMainAdapter extends ArrayAdapter {
	final TeamTrvMain main;
	public TeamTrvMainAdapter(TeamTrvMain paramPeachAutoMain, Activity paramActivity, String[] paramArrayOfString)
	{
		super(paramActivity, R.layout.fl_teamtrv_main_item1, paramArrayOfString);
		this.main = paramPeachAutoMain;
	}

	/**
	 * Starts at -1 and changes only through setSelectedPosition.
	 */
	int selectedPosition = -1;

	public final void setSelectedPosition(int paramInt) {
		this.selectedPosition = paramInt;
	}

	@Override
	public final int getCount() {
		return this.main.trips.size();
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TeamTrvViewHolder holder;
		
		// A row is inflated only when no recycled view is offered. Otherwise its holder is taken
		// back from the tag.
		if (paramView == null) {
			paramView = ((Activity)this.main.context).getLayoutInflater().inflate(R.layout.fl_teamtrv_main_item1, paramViewGroup, false);
			holder = new TeamTrvViewHolder(main, paramView);
			paramView.setTag(holder);
		} else {
			holder = (TeamTrvViewHolder)paramView.getTag();
		}
		
		if (this.main.trips.size() > 0)
		{
			// Even positions use the owner's emptyIcon and odd ones its errorIcon, so rows 0, 1
			// and 2 get empty, error and empty.
			if (paramInt % 2 == 0) {
				holder.itemView.setBackgroundDrawable(holder.owner.emptyIcon);
				CommonUtils.releaseDrawable(holder.owner.emptyIcon);
			} else {
				holder.itemView.setBackgroundDrawable(holder.owner.errorIcon);
				CommonUtils.releaseDrawable(holder.owner.errorIcon);
			}
			// Text views are looked up once per holder and cached for later reuse of the same row
			// view.
			if (holder.titleView == null) {
				holder.titleView = ((TextView)holder.itemView.findViewById(R.id.txt1));
			}
			// The title is the trip trace's name and the second line is its phone.
			holder.titleView.setText(((CollectionPointInfo)this.main.trips.get(paramInt)).getTrace().getName());
			if (holder.subtitleView == null) {
				holder.subtitleView = ((TextView)holder.itemView.findViewById(R.id.txt2));
			}
			holder.subtitleView.setText(((CollectionPointInfo)this.main.trips.get(paramInt)).getTrace().getPhone());
		}
		return paramView;
	}
}
