/*
 * Draws the hall list rows from main.items rather than from the array given to the base class,
 * reusing row views through a HallItemHolder kept as the view tag. Each row gets an alternating
 * background, the name, picture, star grade and comment count. It also shows a distance that is
 * formatted from metres, or a fixed no-fix text.
 */
package com.tordalix.CDTravel.hall;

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

// 适配器
public final class HallListAdapter extends ArrayAdapter {
	final HallMain main;
	
	/**
	 * -1 means no row is selected; HallItemClickListener sets it on each tap.
	 */
	int selectedPosition = -1;
	
	// 选中
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public HallListAdapter(final HallMain main, final Activity context,
			final String[] items) {
		// The items array only fills the base class; the row count comes from main.items.
		super(context, R.layout.fl_scenic_main_item, items);
		
		this.main = main;
	}
	
	@Override
	public final int getCount() {
		return main.items.size();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HallItemHolder holder = null;
		// New row views get a holder stored as the tag; recycled views reuse theirs, so the view
		// lookups happen once per view.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) main.context)
					.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_scenic_main_item,
					parent, false);

			// 为了防止每次都要查用findViewById，将该holder设置为getView标记.
			holder = new HallItemHolder(main, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HallItemHolder) convertView.getTag();
		}
		if (main.items.size() > 0) {
			// 通过設置偶數奇數，不同的背景
			if ((position % 2) == 0) {
				holder.activity.setBackgroundDrawable(holder.hallMain.blueDrawable);
				CommonUtils.releaseDrawable(holder.hallMain.blueDrawable);
			} else {
				holder.activity.setBackgroundDrawable(holder.hallMain.whiteDrawable);
				CommonUtils.releaseDrawable(holder.hallMain.whiteDrawable);
			}
			// 設置景區名稱
			if (holder.tv_name == null)
				holder.tv_name = (TextView) holder.activity
						.findViewById(R.id.txt1);
			holder.tv_name.setText(main.items.get(position).get("Name"));
			// 設置圖片
			String url = main.items.get(position).get("Pic");
			if (holder.iv_iv == null)
				holder.iv_iv = (ImageView) holder.activity
						.findViewById(R.id.img);
			ImageLoader.display(url, holder.iv_iv, main.bgBitmap, 0);
			// 設置星級評分
			String grade = main.items.get(position).get("Grade");
			// A missing or non-numeric Grade shows five stars.
			float star = 5f;
			try {
				star = Float.parseFloat(grade.trim());
			} catch (Exception e) {
			}
			if (holder.rb_num == null)
				holder.rb_num = (RatingBar) holder.activity
						.findViewById(R.id.room);
			holder.rb_num.setRating(star);
			// 設置評價數量
			if (holder.tv_subname == null)
				holder.tv_subname = (TextView) holder.activity
						.findViewById(R.id.txtCommentNum);
			holder.tv_subname.setText("(" + main.items.get(position).get("CommentNum")
					+ ")");
			// 設置距離
			if (main.app.getConfig().getLatitude() != 0
					&& main.app.getConfig().getLongitude() != 0) {
				try {
					// A Distance of -1 means the server had no position, and the no-fix text is
					// shown.
					if (Double.parseDouble(main.items.get(position).get("Distance")) == -1)
						holder.getDistance().setText("GPS尚未定位");
					else {
						// Metres are shown in km with at most one decimal, e.g. "2345" shows
						// "2.3km". Under 1 km the text is replaced by metres, e.g. "850" shows
						// "850m".
						holder.getDistance().setText(
								// 将距离格式化为最多保留1位小数
								new StringBuilder(
										new java.text.DecimalFormat("#.#")
												.format(Double
														.parseDouble(main.items
																.get(position)
																.get("Distance")) / 1000.0))
										.toString()
										+ "km");
						// 当距离小于1km时，以m为单位显示
						if (Double.parseDouble(main.items.get(position)
								.get("Distance")) / 1000.0 < 1) {
							holder.getDistance().setText(
									new StringBuilder(
											new java.text.DecimalFormat("#.#")
													.format(Double
															.parseDouble(main.items
																	.get(position)
																	.get("Distance"))))
											.toString()
											+ "m");
						}
					}
				} catch (Exception e) {
					// A null or unparseable Distance also shows the no-fix text.
					holder.getDistance().setText("GPS尚未定位");
				}
			} else {
				holder.getDistance().setText("GPS尚未定位");
			}
		}
		return convertView;
	}
}
