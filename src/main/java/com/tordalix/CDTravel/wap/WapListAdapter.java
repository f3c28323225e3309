/*
 * Adapter that draws WapMain.items as list rows, each showing the item's Description text and its
 * Pic image. The string array given to the constructor only satisfies ArrayAdapter; the row count
 * and content are read from the owner's items list on each call. Rows are recycled through a
 * WapItemHolder kept as the view's tag.
 */
package com.tordalix.CDTravel.wap;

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

import app.imageloader.ImageLoader;

public final class WapListAdapter extends ArrayAdapter {
	WapMain main;
	
	/**
	 * 选中行
	 */
	int selected = -1;

	public final void setSelected(int position) {
		selected = position;
	}

	/**
	 * 构造
	 *
	 * @param cn -- 活动
	 * @param llist -- 列表
	 */
	public WapListAdapter(WapMain activity, Activity cn, String[] llist) {
		super(cn, R.layout.fl_favorable1_item, llist);
		
		this.main = activity;
	}
	
	//得到虚拟的列表行数
	@Override
	public final int getCount() {
		// This reads the live list, so a replaced or cleared items list shows after
		// notifyDataSetChanged without building a new adapter.
		return main.items.size();
	}
	
	//类似ios的cell，作为列表显示也是如此
	@Override
	public final View getView(int position, View reUseable, ViewGroup parent) {
		WapItemHolder holder = null;
		View rowView = reUseable;
		
		if (null == rowView) { //布局为空
			LayoutInflater inflater = ((Activity)main.context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.fl_favorable1_item, parent, false);
			
			holder = new WapItemHolder(main, rowView);
			rowView.setTag(holder);
		} else {
			holder = (WapItemHolder) rowView.getTag();
		}
		
		// Even positions get the blue background and odd positions the white one: rows 0, 2 and 4
		// are blue, and rows 1 and 3 are white.
		if(main.items.size()>0){
			//第 0 行到第 2n 的背景和 第1行到第2n+1的背景 交替
			if(position%2==0){
				holder.itemView.setBackgroundDrawable(holder.owner.blueBackground);
				CommonUtils.releaseDrawable(holder.owner.blueBackground);
			}
			else{
				holder.itemView.setBackgroundDrawable(holder.owner.whiteBackground);
				CommonUtils.releaseDrawable(holder.owner.whiteBackground);
			}
			
			// On a recycled row the child views are found once and then served from the holder.
			if(holder.msgText==null){
				holder.msgText = (TextView)holder.itemView.findViewById(R.id.txt_msg);
			}
			holder.msgText.setText(((CharSequence)((HashMap)main.items.get(position)).get("Description")));
			
			String Pic=(String)((HashMap)main.items.get(position)).get("Pic");
			
			if(holder.picView==null){
				holder.picView = (ImageView)holder.itemView.findViewById(R.id.img);
			}
			ImageLoader.display(Pic,
					holder.picView, main.defaultBitmap, 0);
		}
		
		return rowView;
	}
}
