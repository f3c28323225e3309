/*
 * Binds the activity's list of row maps to list rows. The row count comes from the activity's
 * items rather than the constructor's array, so ListLoadTask can append rows and a redraw shows
 * them. Each row alternates its background by position and shows the Name value as text. It loads
 * the Pic URL into the image through ImageLoader, with the activity's default bitmap as the
 * placeholder.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoader;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class WapPlayMain1Adapter extends ArrayAdapter {
	final WapPlayMain1 activity;
	/**
	 * -1 means no row has been tapped yet; ListItemClickListener sets it to the tapped position.
	 */
	int selectedIndex = -1;

	public WapPlayMain1Adapter(WapPlayMain1 activity, Activity context, String[] items) {
		super(context, R.layout.fl_favorable1_item, items);
		this.activity = activity;
	}

	public final void setSelectedIndex(int paramInt) {
		this.selectedIndex = paramInt;
	}

	@Override
	public final int getCount() {
		return this.activity.items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommodityViewHolder commodityViewHolder;
		// A recycled row already carries its holder as a tag, so inflating and tagging happen only
		// for fresh rows.
		if (convertView == null) {
			convertView = ((Activity) this.activity.context)
					.getLayoutInflater().inflate(R.layout.fl_favorable1_item,
							parent, false);
			commodityViewHolder = new CommodityViewHolder(this.activity, convertView);
			convertView.setTag(commodityViewHolder);
		} else {
			commodityViewHolder = (CommodityViewHolder) convertView.getTag();
		}

		if(this.activity.items.size() > 0) {

			// Even positions get the blue background and odd ones the white, e.g. rows 0, 2 and 4
			// blue and 1 and 3 white.
			if (position % 2 == 0) {
				commodityViewHolder.itemView
						.setBackgroundDrawable(this.activity.blueBackground);
				CommonUtils
						.releaseDrawable(this.activity.blueBackground);
			}else {
				commodityViewHolder.itemView
						.setBackgroundDrawable(this.activity.whiteBackground);
				CommonUtils
						.releaseDrawable(this.activity.whiteBackground);
			}

			// Child views are looked up once per holder and then cached, since a recycled row
			// keeps its holder.
			if (commodityViewHolder.nameText == null) {
				commodityViewHolder.nameText = ((TextView) commodityViewHolder.itemView
						.findViewById(R.id.txt_msg));
			}

			commodityViewHolder.nameText.setText((CharSequence) ((HashMap<String, String>) (this.activity.items
					.get(position))).get("Name"));

			String imageViewURL = (String) ((HashMap) this.activity.items
					.get(position)).get("Pic");

			if (commodityViewHolder.imageView == null) {
				commodityViewHolder.imageView = ((ImageView) commodityViewHolder.itemView
						.findViewById(R.id.img));
			}

			ImageLoader.display(imageViewURL, commodityViewHolder.imageView,
					this.activity.tacitBitmap, Integer.valueOf(0));
		}
		return convertView;
	}
}
