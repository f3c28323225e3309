/*
 * Renders the category names in FavoriteActivity.typeNames as rows with alternating backgrounds.
 * The constructor's array only gives ArrayAdapter a size; getCount and getView read typeNames.
 * Each recycled row keeps a FavoriteTypeViewHolder in its tag, so its title view is looked up only
 * once.
 */
package com.tordalix.CDTravel.favorites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

public final class FavoriteTypeAdapter extends ArrayAdapter {

	public FavoriteTypeAdapter(FavoriteActivity favoriteActivity,
			Activity activity, String as[]) {
		super(activity, R.layout.fl_scenic_main_item1, as);
		selectedIndex = -1;
		this.activity = favoriteActivity;
	}

	public final int getCount() {
		return activity.typeNames.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		FavoriteTypeViewHolder holder;
		View view1;
		if (view == null) {
			view1 = ((Activity) activity.context).getLayoutInflater().inflate(
					R.layout.fl_scenic_main_item1, viewgroup, false);
			holder = new FavoriteTypeViewHolder(activity, view1);
			view1.setTag(holder);
		} else {
			view1 = view;
			holder = (FavoriteTypeViewHolder) view1.getTag();
		}
		if (activity.typeNames.size() > 0) {
			// Even positions get the blue background and odd ones the white, so rows 0, 1 and 2
			// are blue, white and blue.
			if (i % 2 == 0) {
				holder.itemView
						.setBackgroundDrawable(holder.activity.blueListDrawable);
				CommonUtils.releaseDrawable(holder.activity.blueListDrawable);
			} else {
				holder.itemView
						.setBackgroundDrawable(holder.activity.whiteListDrawable);
				CommonUtils.releaseDrawable(holder.activity.whiteListDrawable);
			}
			if (holder.titleView == null)
				holder.titleView = (TextView) holder.itemView
						.findViewById(R.id.txt1);
			// The list holds the Strings read from the TypeName column.
			holder.titleView
					.setText((CharSequence) activity.typeNames.get(i));
		}
		return view1;
	}

	final FavoriteActivity activity;
	int selectedIndex;
}
