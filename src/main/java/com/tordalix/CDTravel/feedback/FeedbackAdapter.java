/*
 * Draws the rows of Feedback's search list from the result maps that QueryTask stores in
 * feedback.results, not from the array given to the constructor. Each row shows name, picture,
 * star grade, comment count and a distance in metres or kilometres, on alternating backgrounds.
 * Child views are looked up lazily and kept in an ItemViewHolder attached to the reused row view.
 */
package com.tordalix.CDTravel.feedback;

import android.app.Activity;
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
 * 
 * 供应商、酒店、购物、餐饮详细信息适配器
 * 
 */
public final class FeedbackAdapter extends ArrayAdapter{

	final Feedback feedback;
	/** 选中项下标 */
	int selectedIndex = -1;

	/**
	 * 构造方法
	 * @param feedbackMain 反馈搜索界面
	 * @param activity Activity
	 * @param objects 数据
	 */
	public FeedbackAdapter(Feedback feedbackMain, Activity activity,
			String[] objects) {
		super(activity, R.layout.fl_scenic_main_item, objects);

		this.feedback = feedbackMain;
	}


	/**
	 * 设置被选中的数据框
	 * @param selectedIndex 被选中的数据下标
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}


	/**
	 * 获得数据长度
	 */
	@Override
	public final int getCount() {
		// The count comes from results, so it follows the shared list even though the adapter was
		// built with a fixed-size array.
		return feedback.results.size();
	}

	/**
	 * 添加数据到ListView中
	 * @param position 数据下标
	 * @param convertView 显示界面
	 * @param parent 界面集合
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ItemViewHolder viewHolder;

		// 添加数据
		if (itemView == null) {
			itemView = ((Activity) feedback.context).getLayoutInflater().inflate(R.layout.fl_scenic_main_item, parent, false);
			viewHolder = new ItemViewHolder(feedback, itemView);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) itemView.getTag();
		}

		/* Shows data. */
		if (feedback.results.size() > 0) {
			// 奇偶行交替背景
			if (position % 2 == 0) { // 偶数
				viewHolder.itemView.setBackgroundDrawable(viewHolder.parent.blueDrawable);
				CommonUtils.releaseDrawable(viewHolder.parent.blueDrawable);
			} else {  // 奇数
				viewHolder.itemView.setBackgroundDrawable(viewHolder.parent.whiteDrawable);
				CommonUtils.releaseDrawable(viewHolder.parent.whiteDrawable);
			}

			/* Title. */
			if (viewHolder.titleView == null) {
				viewHolder.titleView = (TextView) viewHolder.itemView.findViewById(R.id.txt1);
			}
	    	// 场景的名称显示在这里
			viewHolder.titleView.setText((CharSequence) ((HashMap) feedback.results.get(position)).get("Name"));
 
			/* Icon. */
			/**获取图片的对应的路径的地址**/
			String imagePath = (String) ((HashMap) feedback.results.get((position)))
					.get("Pic");
			if (viewHolder.iconView == null) {
				viewHolder.iconView = (ImageView) viewHolder.itemView.findViewById(R.id.img);
			}
			/**加载图片**/
			ImageLoader.display(imagePath, viewHolder.iconView,
					feedback.bitmap, Integer.valueOf(0));
 
			/* Ratings. */
			/**取出等级的数值**/
			float grade = Float
					.parseFloat(((String) ((HashMap) feedback.results
							.get(position)).get("Grade")).trim());
			// Grade must parse as a float here, because this step sits outside the try block used
			// for distance.
			if (viewHolder.ratingBar == null) {
				viewHolder.ratingBar = (RatingBar) viewHolder.itemView.findViewById(R.id.room);
			}

			viewHolder.ratingBar.setRating(grade);
  
			/* Times. */
			/**设置评论的数值**/
			if (viewHolder.timeView == null) {
				viewHolder.timeView = (TextView) viewHolder.itemView.findViewById(R.id.txtCommentNum);
			}
 
			// Shows the comment count in brackets, so a CommentNum of "12" displays as "(12)".
			viewHolder.timeView.setText("("
					+ (String) ((HashMap) feedback.results.get(position))
					.get("CommentNum") + ")");
 
			// 设置距离
			if (feedback.app.getConfig().getLatitude() != 0
					&& feedback.app.getConfig().getLongitude() != 0) {

				// Distance is shown only when the app's configured latitude and longitude are both
				// non-zero. Otherwise, and whenever Distance fails to parse, the row shows the
				// GPS-not-located text.
				try {

					double dist = Double
							.parseDouble(((String) ((HashMap) feedback.results
									.get(position))
									.get("Distance")));
					// A Distance of -1 from the service also means no position is known.
					if (dist == -1) {
						viewHolder.getDistanceView().setText("GPS尚未定位");
					} else {
						DecimalFormat df = new DecimalFormat("#.#");
						dist = Double
								.parseDouble(((String) ((HashMap) feedback.results
										.get(position))
										.get("Distance"))) / 1000;
						// Distance is in metres. 850 gives 0.85 km, which is below 1, so the raw
						// value prints as "850m". 1500 gives 1.5, printed with "#.#" as "1.5km".
						if (dist < 1) {
							viewHolder.getDistanceView().setText(
									df.format(Double
											.parseDouble(((String) ((HashMap) feedback.results
													.get(position))
													.get("Distance"))))
											+ "m");
						} else {
							viewHolder.getDistanceView()
									.setText(df.format(dist) + "km");
						}
					}
				} catch (Exception err) {
					viewHolder.getDistanceView().setText("GPS尚未定位");
				}
			} else {
				viewHolder.getDistanceView().setText("GPS尚未定位");
			}		}

		/* Returns view. */
		return itemView;
	}
}
