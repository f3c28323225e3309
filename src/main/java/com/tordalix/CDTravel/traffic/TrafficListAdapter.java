/*
 * List adapter whose row count and row text come from the owner's items list; the String array
 * given to the superclass is not read by getCount or getView. Rows are recycled through
 * TrafficItemHolder tags. They alternate between the owner's blue and white backgrounds, and each
 * shows its item map's Name.
 */
package com.tordalix.CDTravel.traffic;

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
 * @ClassName: TrafficListAdapter 
 *  <p>
 *  交通路况数据列表适配器
 */
public final class TrafficListAdapter extends ArrayAdapter<String> {
	final TrafficMain owner;
	/**
	 * Set by the row click listener; -1 means no row is selected. getView does not read it.
	 */
	int selectedPosition = -1;
	
	/** 
     *  构造函数
     */
	public TrafficListAdapter(TrafficMain ownerActivity, Activity activity, String[] ss) {
		super(activity, R.layout.fl_scenic_main_item1, ss);
		owner = ownerActivity;
	}

	/** @Title: setSelectedPosition
	 *  @Description: 设置选中单项
	 */
	public final void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}
	
	@Override
	public final int getCount() {
		return owner.items.size();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrafficItemHolder holder;
		
		// A null convertView means there is no recycled row, so one is inflated and given a new
		// holder as its tag. A recycled row brings its holder back through getTag.
		if (convertView == null) {			//单项部件
			LayoutInflater inflater = ((Activity) owner.k).getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_scenic_main_item1, parent, false);
			holder = new TrafficItemHolder(owner, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrafficItemHolder) convertView.getTag();
		}
		
		if (owner.items.size() > 0) {
			// Even positions get the blue background and odd ones the white, e.g. rows 0, 2 and 4
			// blue, rows 1 and 3 white.
			if (position % 2 == 0) {		//单项背景图片
				holder.itemView.setBackgroundDrawable(holder.owner.blueListBg);
				CommonUtils.releaseDrawable(holder.owner.blueListBg);
			} else {
				holder.itemView.setBackgroundDrawable(holder.owner.whiteListBg);
				CommonUtils.releaseDrawable(holder.owner.whiteListBg);
			}
			
			if (holder.nameView == null) {
				holder.nameView = (TextView) holder.itemView.findViewById(R.id.txt1);
			}
			
			holder.nameView.setText((CharSequence) ((HashMap) owner.items.get(position)).get("Name"));
		}
		
		return convertView;
	}
}
