/*
 * Binds the favorites of one category, held as maps in Favorite_1Activity.favorites, to rows with
 * a title, a remove button and a next button. getCount reads that shared list, so removals there
 * change the row count once notifyDataSetChanged runs. Views are recycled through the
 * FavoriteViewHolder kept in each row's tag.
 */
package com.tordalix.CDTravel.favorites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class FavoriteDetailAdapter extends ArrayAdapter {

	public FavoriteDetailAdapter(Favorite_1Activity favorite_1Activity,
			Activity activity, String as[]) {
		super(activity, R.layout.fl_favorite_item, as);
		selectedIndex = -1;
		this.activity = favorite_1Activity;
	}

	public final int getCount() {
		return activity.favorites.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		FavoriteViewHolder holder;
		View view1;
		if (view == null) {
			view1 = ((Activity) activity.context).getLayoutInflater().inflate(
					R.layout.fl_favorite_item, viewgroup, false);
			holder = new FavoriteViewHolder(activity, view1);
			view1.setTag(holder);
		} else {
			view1 = view;
			holder = (FavoriteViewHolder) view1.getTag();
		}
		if (activity.favorites.size() > 0) {
			// Rows alternate blue for even positions and white for odd ones.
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
			holder.titleView
					.setText((CharSequence) ((HashMap) activity.favorites.get(i))
							.get("Name"));
			if (holder.removeButton == null)
				holder.removeButton = (Button) holder.itemView
						.findViewById(R.id.remove);
			// New listeners are attached on every bind. This way a recycled row, or one shifted up
			// after a removal, always carries its current position.
			holder.removeButton.setOnClickListener(new RemoveClickListener(
					this, i));
			if (holder.nextButton == null)
				holder.nextButton = (Button) holder.itemView
						.findViewById(R.id.next);
			holder.nextButton.setOnClickListener(new NextClickListener(this, i));
		}
		return view1;
	}

	final Favorite_1Activity activity;
	int selectedIndex;
}
