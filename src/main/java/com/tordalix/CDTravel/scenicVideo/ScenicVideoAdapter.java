/*
 * Builds each list row from the activity's spots maps: alternating background, video marker, name,
 * picture, star rating, rank name and a distance label. Row views are reused through
 * ScenicVideoViewHolder, whose child views are looked up once per view and then kept. The adapter
 * reads the activity's fields directly instead of holding its own data.
 */
package com.tordalix.CDTravel.scenicVideo;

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
import model.FilterOption;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class ScenicVideoAdapter extends ArrayAdapter {

	int selectedIndex = -1;
	final ScenicVideo video;

	/**
	 * The string array only satisfies the superclass; getCount and getView read the activity's
	 * spots list instead.
	 */
	public ScenicVideoAdapter(ScenicVideo activity, Activity activity1, String as[]) {
		super(activity1, R.layout.fl_scenic_item_v1, as);
		video = activity;
	}

	@Override
	public final int getCount() {
		return this.video.spots.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ScenicVideoViewHolder viewHolder = null;
		// A new view is inflated only when there is nothing to recycle; otherwise its holder is
		// taken back from the tag.
		if (convertView == null) {
			LayoutInflater vi = ((Activity) video.context).getLayoutInflater();
			convertView = vi.inflate(R.layout.fl_scenic_item_v1, parent, false);
			viewHolder = new ScenicVideoViewHolder(video, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ScenicVideoViewHolder) convertView.getTag();
		}

		if (this.video.spots.size() > 0) {
			// 设置背景色
			if (position % 2 == 0) {
				// Even positions are blue and odd positions white.
				viewHolder.itemView.setBackgroundDrawable(viewHolder.video.blueBackground);
				CommonUtils.releaseDrawable(viewHolder.video.blueBackground);
			} else {
				viewHolder.itemView.setBackgroundDrawable(viewHolder.video.whiteBackground);
				CommonUtils.releaseDrawable(viewHolder.video.whiteBackground);
			}
			// 视频标识
			if (((HashMap) this.video.spots.get(position))
					.get("HasVedio") != null
					&& ((String) ((HashMap) this.video.spots.get(position))
							.get("HasVedio")).equals("1")) {
				// 显示视频
				viewHolder.getVideoView().setVisibility(View.VISIBLE);
			} else {
				// 隐藏视频标识
				viewHolder.getVideoView().setVisibility(View.INVISIBLE);
			}
			// 加载标题
			if (viewHolder.nameView == null) {
				viewHolder.nameView = (TextView) viewHolder.itemView
						.findViewById(R.id.txt1);
			}
			// Lookups here are lazy because a holder starts with all child views null.
			viewHolder.nameView.setText((String) ((HashMap) this.video.spots.get(position))
					.get("Name"));

			// 景区图片
			String imgUrl = (String) ((HashMap) this.video.spots.get(position)).get("Pic");
			if (viewHolder.pictureView == null) {
				viewHolder.pictureView = (ImageView) viewHolder.itemView
						.findViewById(R.id.img);
			}
			// The default bitmap shows until the picture at the Pic URL arrives.
			ImageLoader.display(imgUrl, viewHolder.pictureView,
					video.defaultBitmap, 0);

			// 显示星级
			float count = 5;
			// A missing or non-numeric Grade leaves five stars.
			try {
				count = Float.parseFloat(((String) ((HashMap) this.video.spots.get(
						position)).get("Grade")).trim());
			} catch (Exception ex) {
			}
			if (viewHolder.ratingBar == null) {
				viewHolder.ratingBar = (RatingBar) viewHolder.itemView
						.findViewById(R.id.room);
			}
			viewHolder.ratingBar.setRating(count);

			/**
			 * 显示景区级别，通过“Rank”在景区级别列表中查找
			 */
			FilterOption areaInfo = new FilterOption();
			// A missing or bad Rank counts as 5; the loop keeps the last area option whose value
			// equals the rank text, for example Rank "0" picks the "其他" entry.
			Integer value = 5;
			try {
				value = Integer.parseInt(((String) ((HashMap) this.video.spots.get(
						position)).get("Rank")).trim());
			} catch (Exception ex) {
				value = 5;
			}
			for (int i = 0; i < this.video.areaOptions.size(); i++) {
				if (((FilterOption) this.video.areaOptions.get(i)).getValue()
						.trim().equals(Integer.toString(value))) {
					areaInfo = (FilterOption) this.video.areaOptions.get(i);
				}
			}

			if (viewHolder.rankView == null) {
				viewHolder.rankView = (TextView) viewHolder.itemView
						.findViewById(R.id.txtRank);
			}
			viewHolder.rankView.setText(areaInfo.getName());
			/**
			 * 显示距离 1、如果当前经度或纬度为0，那么就显示GPS尚未定位；
			 * 2、如果服务器返回数据为-1（即异常）的话，都统一显示GPS尚未定位；这种情况代表着GPS没有定位到当前位置
			 * 3、如果服务器返回数据大于1000，除一千后单位为千米 4、如果服务器返回数据小于1000，直接显示米
			 */
			if (video.app.getConfig().getLatitude() == 0
					|| video.app.getConfig().getLongitude() == 0) {
				// Without a location fix the server distance is not trusted; returning here skips
				// the parsing below.
				viewHolder.getDistanceView().setText("GPS尚未定位");
				return convertView;
			}

			try {
				// The server sends -1 when it could not compute a distance.
				if (Double.parseDouble((String) ((HashMap) this.video.spots.get(position))
						.get("Distance")) == -1) {
					viewHolder.getDistanceView().setText("GPS尚未定位");
					return convertView;
				}

				// Metres are divided by 1000 and shown with at most one decimal: 850 gives "850m",
				// 12345 gives "12.3km", 1000 gives "1km".
				DecimalFormat df = new DecimalFormat("#.#");
				double length = Double
						.parseDouble((String) ((HashMap) this.video.spots.get(position))
								.get("Distance")) / (double) 1000;
				if (length < 1) {
					viewHolder.getDistanceView().setText(
							df.format(Double.parseDouble((String) ((HashMap) this.video.spots
									.get(position)).get("Distance")))
									+ "m");
					return convertView;
				} else {
					viewHolder.getDistanceView().setText(df.format(length) + "km");
					return convertView;
				}
			} catch (Exception ex) {
				// A missing or non-numeric Distance lands here and shows the same no-fix text.
				viewHolder.getDistanceView().setText("GPS尚未定位");
			}
		}
		return convertView;
	}
}
