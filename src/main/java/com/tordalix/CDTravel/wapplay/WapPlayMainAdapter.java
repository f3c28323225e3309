/*
 * Adapter for WapPlayMain's list that draws each map in owner.items as a fl_favorable1_item row
 * with its Description text, an alternating background and, for the first two rows, a fixed image.
 * The array passed to the ArrayAdapter constructor supplies no content; row count and data both
 * come from owner.items.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class WapPlayMainAdapter extends ArrayAdapter {
	final WapPlayMain owner;
	/**
	 * selectedPosition starts at -1, meaning no row, and is set by WapPlayMainItemClickListener.
	 */
	int selectedPosition;

	public WapPlayMainAdapter(WapPlayMain owner, Activity context, String[] item) {
		super(context, R.layout.fl_favorable1_item, item);
		this.selectedPosition = -1;
		this.owner = owner;
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public final int getCount() {
		return owner.items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WapPlayMainViewHolder holder;
		View view;
		// A recycled row keeps its WapPlayMainViewHolder in the view tag, so its views are looked
		// up only when the row is first inflated.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) this.owner.context).getLayoutInflater();
			view = inflater.inflate(R.layout.fl_favorable1_item, parent, false);
			holder = new WapPlayMainViewHolder(owner, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (WapPlayMainViewHolder) convertView.getTag();
		}
		if (owner.items.size() > 0) {
			// Even positions get the blue background and odd ones white: row 0 blue, row 1 white.
			if (position % 2 == 0) {
				holder.itemView.setBackgroundDrawable(holder.owner.blueBackground);
				CommonUtils.releaseDrawable(holder.owner.blueBackground);
			} else {
				holder.itemView.setBackgroundDrawable(holder.owner.whiteBackground);
				CommonUtils.releaseDrawable(holder.owner.whiteBackground);
			}
			if (holder.messageText == null) {
				holder.messageText = (TextView) holder.itemView.findViewById(R.id.txt_msg);
			}
			HashMap item = (HashMap) owner.items.get(position);
			holder.messageText.setText((CharSequence) item.get("Description"));
			// Only rows 0 and 1 receive an image.
			if (position == 0) {
				holder.getImage().setImageResource(R.drawable.play_img_0);
			} else if (position == 1) {
				holder.getImage().setImageResource(R.drawable.play_img_1);
			}
		}
		return view;
	}
}
