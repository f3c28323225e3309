/*
 * Binds the rows of the favorable list to the maps in FavorableMain.results, which
 * FavorableLoadTask fills. The String array passed to the constructor only satisfies ArrayAdapter.
 * getCount reads the shared results list, so the list and this adapter must change together. Each
 * row reuses a FavorableViewHolder kept in the view's tag and fills its name, end date, content
 * and picture from one result map.
 */
package com.tordalix.CDTravel.favorable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import java.util.HashMap;

public final class FavorableAdapter extends ArrayAdapter {

	public FavorableAdapter(FavorableMain favorableMain, Activity activity,
			String as[]) {
		super(activity, R.layout.fl_favorable_item, as);
		this.main = favorableMain;
	}

	public final void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	/**
	 * Counts the shared results list rather than the array given to the constructor.
	 */
	public final int getCount() {
		return main.results.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		FavorableViewHolder holder;
		View view1;
		if (view == null) {
			view1 = ((Activity) main.context).getLayoutInflater().inflate(
					R.layout.fl_favorable_item, viewgroup, false);
			holder = new FavorableViewHolder(main, view1);
			view1.setTag(holder);
		} else {
			view1 = view;
			holder = (FavorableViewHolder) view1.getTag();
		}
		if (main.results.size() > 0) {
			// Even positions get the blue background and odd ones the white, so rows 0, 1 and 2
			// are blue, white and blue.
			if (i % 2 == 0) {
				holder.rootView
						.setBackgroundDrawable(holder.main.blueListDrawable);
				CommonUtils.releaseDrawable(holder.main.blueListDrawable);
			} else {
				holder.rootView
						.setBackgroundDrawable(holder.main.whiteListDrawable);
				CommonUtils.releaseDrawable(holder.main.whiteListDrawable);
			}
			if (holder.nameView == null)
				holder.nameView = (TextView) holder.rootView
						.findViewById(R.id.txt1);
			holder.nameView.setText((CharSequence) ((HashMap) main.results.get(i))
					.get("Name"));
			if (holder.endTimeView == null)
				holder.endTimeView = (TextView) holder.rootView
						.findViewById(R.id.txt2);
			// The "EndUtc" value is shown as is, after a fixed deadline label.
			holder.endTimeView.setText((new StringBuilder())
					.append("截止日期:")
					.append((String) ((HashMap) main.results.get(i)).get("EndUtc"))
					.toString());
			if (holder.contentView == null)
				holder.contentView = (TextView) holder.rootView
						.findViewById(R.id.txt_msg);
			holder.contentView.setText((CharSequence) ((HashMap) main.results
					.get(i)).get("Content"));
			// On OutOfMemoryError the row first shows a bundled picture. The loader's cache is
			// then cleared and the same load is tried once more; an OutOfMemoryError on that
			// second try is not caught.
			try {
				ImageLoader.display((String) ((HashMap) main.results
						.get(i)).get("Pic"), holder
						.getImageView(), main.tacitBitmap, Integer.valueOf(0));
			} catch (OutOfMemoryError e) {
				if (holder != null) {
					holder.getImageView()
							.setImageResource(R.drawable.scenic_img_bg);
				}
				ImageLoader.clearCache();
				ImageLoader.display((String) ((HashMap) main.results
						.get(i)).get("Pic"), holder
						.getImageView(), main.tacitBitmap, Integer.valueOf(0));
			}
		}
		return view1;
	}

	final FavorableMain main;
	int selectedIndex = -1;
}
