/*
 * List adapter for the traffic rows. The row count and content come from TrafficOne.items, not
 * from the String array passed to the ArrayAdapter constructor, and each row's icon comes from
 * imageIds at the same position. Rows are recycled through an ItemViewHolder kept as the view's
 * tag, and their backgrounds alternate between two drawables.
 */
package com.tordalix.CDTravel.traffic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class TrafficItemAdapter extends ArrayAdapter
{
	private TrafficOne trafficOne;
	
	/**
	 * 当前选中项
	 */
	int selectedPosition = -1;
	
	public TrafficItemAdapter(TrafficOne trafficOne, Activity activity, String[] values)
	{
        super(activity, R.layout.fl_favorable1_item, values);
        this.trafficOne = trafficOne;
    }
	
	/**
	 * 设置当前列表选中项
	 * @param position
	 */
	public final void setSelectedPosition(int position) 
	{
		selectedPosition = position;
    }
	
	@Override
	public final int getCount() 
	{
        // Counting items rather than the constructor's array keeps the list in step with
        // TrafficOne's data after items changes and notifyDataSetChanged is called.
        return trafficOne.items.size();
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	ItemViewHolder viewHolder = null;
		// A new row is inflated without attaching it to parent and is tagged with its holder; a
		// recycled row gets its holder back from the tag.
		if (convertView == null) 
		{
			LayoutInflater inflater = ((Activity) trafficOne.context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_favorable1_item, parent, false);
			viewHolder = new ItemViewHolder(trafficOne, convertView);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		if (trafficOne.items.size() > 0) 
		{
			// 设置列表项背景
			if (position % 2 == 0) 
			{
				// Even positions use the blue drawable and odd ones the white, e.g. rows 0, 1, 2
				// get blue, white, blue.
				viewHolder.itemView.setBackgroundDrawable(viewHolder.trafficOne.blueListDrawable);
				CommonUtils.releaseDrawable(viewHolder.trafficOne.blueListDrawable);
			} 
			else 
			{
				viewHolder.itemView.setBackgroundDrawable(viewHolder.trafficOne.whiteListDrawable);
				CommonUtils.releaseDrawable(viewHolder.trafficOne.whiteListDrawable);
			}
			
			// 设置列表项标题
			if (viewHolder.descriptionView == null)
			{
				// The child view is looked up once per holder and reused when the row is recycled.
				viewHolder.descriptionView = (TextView) viewHolder.itemView.findViewById(R.id.txt_msg);
			}
			viewHolder.descriptionView.setText((CharSequence) ((HashMap) trafficOne.items.get(position)).get("Description"));
			
			// 设置列表项图标
			if (viewHolder.iconView == null) 
			{
				viewHolder.iconView = (ImageView) viewHolder.itemView.findViewById(R.id.img);
			}
			// imageIds needs an entry for each index of items; a shorter array throws
			// ArrayIndexOutOfBoundsException here.
			viewHolder.iconView.setImageResource(trafficOne.imageIds[position]);
		}
		return convertView;
    }
}
