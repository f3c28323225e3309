/*
 * Turns the row maps in NavigationMain.items into list rows showing name, picture, rating, comment
 * count and a distance text. Row views are recycled through an ItemViewHolder tag, and backgrounds
 * alternate by position.
 */
package com.tordalix.CDTravel.navigation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import app.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 景点适配器
 * 
 */
public final class NavigationAdapter extends ArrayAdapter {

	final NavigationMain main;
	/**
	 * Row index set by the item click listener. It stays -1 until a row is tapped.
	 */
	int selectedPosition = -1;

	public NavigationAdapter(NavigationMain m, Activity context, String[] from) {
		super(context, R.layout.fl_scenic_main_item, from);
		main = m;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * The count comes from NavigationMain.items rather than the array given to the constructor, so
	 * the list follows whatever that shared list holds.
	 */
	@Override
	public final int getCount() {
		return main.items.size();
	}

	// 重写Adpater中的getView()方法，返回一个自定义布局的View对象
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		// A row view is inflated only when no recycled view is offered. Its holder is attached as
		// the tag so that later calls with that view reuse the cached child views.
		if (view == null) {
			Activity context = (Activity) main.context;
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(R.layout.fl_scenic_main_item, parent,
					false);
			holder = new ItemViewHolder(main,view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		if (main.items.size() > 0) {
			
			// Even positions get the blue background and odd positions the white one, so rows 0, 2
			// and 4 are blue.
			if(position%2 == 0){
				holder.view.setBackgroundDrawable(holder.main.blueRowBg);
				CommonUtils.releaseDrawable(holder.main.blueRowBg);
			}else{
				holder.view.setBackgroundDrawable(holder.main.whiteRowBg);
				CommonUtils.releaseDrawable(holder.main.whiteRowBg);
			}

			// 获取景区名称
			if(holder.nameView == null){
				holder.nameView = (TextView) holder.view.findViewById(R.id.txt1);
			}
			holder.nameView.setText(
					(String) ((HashMap)main.items.get(position)).get("Name"));

			String imageUrl = (String) ((HashMap)main.items.get(position)).get("Pic");

			if(holder.picView == null){
				holder.picView =(ImageView) holder.view.findViewById(R.id.img);
			}
			// The picture is loaded from the row's Pic URL, with the category's default bitmap
			// chosen by QueryTask passed along.
			ImageLoader.display(imageUrl, holder.picView,
					main.bgBitmap, Integer.valueOf(0));
			// 获取评级
			float ratingFloat = Float.parseFloat(
					((String) ((HashMap)main.items.get(position)).
							get("Grade")).trim());
			if(holder.ratingBar == null){
				holder.ratingBar = (RatingBar) holder.view.findViewById(R.id.room);
			}
			holder.ratingBar.setRating(ratingFloat);

			// 评论条数
			if(holder.commentNumView == null){
				holder.commentNumView = (TextView) holder.view.findViewById(R.id.txtCommentNum);
			}
			holder.commentNumView.setText(
					"("
							+(String) ((HashMap)main.items.get(position))
							.get("CommentNum") + ")");
			
			// 判断是否具有GPS定位功能
			if ((main.app.getConfig().getLatitude() == 0)
					|| (main.app.getConfig().getLongitude() == 0)){
				// 不具备GPS功能返回
				holder.getDistanceView().setText(
						"GPS\u5c1a\u672a\u5b9a\u4f4d");
			}else{
				// A Distance of -1, or one that cannot be parsed, shows the same fixed GPS text as
				// a missing device location.
				try {
					if ((Double)Double.parseDouble((String) ((HashMap)main.items.get(position)).
							get("Distance")) == -1){
						holder.getDistanceView().setText("GPS\u5c1a\u672a\u5b9a\u4f4d");
					}else{
						DecimalFormat df = new DecimalFormat("#.#");
						// 距离--这里进行转换
						String formatStr = "0";
						double distanceTemp = Double.parseDouble((String) 
								((HashMap)main.items.get(position)).get("Distance"))/1000;
						// Distance is read as metres. Below 1000 it is formatted with at most one
						// decimal plus m; otherwise it is divided by 1000 plus km. For example,
						// 850 gives 850m and 2345 gives 2.3km.
						if (distanceTemp<1){
							formatStr = df.format(Double.parseDouble((String) 
									((HashMap)main.items.get(position)).get("Distance")))+"m";
						} else {
							formatStr = df.format(distanceTemp)+"km";
						}
						holder.getDistanceView().setText(
										formatStr);
					}
				} catch (Exception e) {
					holder.getDistanceView().setText(
							"GPS\u5c1a\u672a\u5b9a\u4f4d");
				}
			}
		}
		return view;
	}

}
