/*
 * Adapter that draws owner.topItems as rows with alternating colours, each showing its category
 * Name. The String[] passed to the constructor only gives the base class its size; getCount and
 * getView read topItems directly, so the list shows whatever topItems holds when it redraws.
 */
package com.tordalix.CDTravel.recommend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

/**
 * 旅游介绍分类列表的适配器
 * 
 */
public final class RecmdMainAdapter extends ArrayAdapter {

	final RecmdMain owner;

	/**
	 * -1 means nothing is selected. The item-click listener sets this value, but getView does not
	 * read it.
	 */
	int selectedIndex = -1;

	public RecmdMainAdapter(RecmdMain owner, Activity context, String[] stack) {
		super(context, R.layout.fl_scenic_main_item1, stack);
		this.owner = owner;

	}

	/**
	 * 设置焦点索引为position
	 * 
	 * @param position
	 *            当前获得焦点的位置
	 */
	public final void setSelectedPosition(int position) {
		selectedIndex = position;
	}

	@Override
	public final int getCount() {
		return owner.topItems.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		RecmdMainViewHolder holder = null;
		// New rows are inflated once and tagged with their holder; recycled rows get the holder
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) owner.context)
					.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_scenic_main_item1,
					parent, false);

			holder = new RecmdMainViewHolder(owner, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecmdMainViewHolder) convertView.getTag();
		}

		if (owner.topItems.size() > 0) {
			// Even positions get the blue background and odd positions get white, e.g. rows 0 and
			// 2 are blue and row 1 is white.
			if (position % 2 == 0) {
				holder.rootView.setBackgroundDrawable(holder.owner.blueBackground);
				CommonUtils.releaseDrawable(holder.owner.blueBackground);
			} else {
				holder.rootView.setBackgroundDrawable(holder.owner.whiteBackground);
				CommonUtils.releaseDrawable(holder.owner.whiteBackground);
			}

			// The name view is looked up once per holder and then reused on later binds.
			if (holder.nameView == null)
				holder.nameView = (TextView) holder.rootView
						.findViewById(R.id.txt1);
			// 分类名称
			holder.nameView.setText((String) ((HashMap) owner.topItems
					.get(position)).get("Name"));
		}

		return convertView;
	}
}
