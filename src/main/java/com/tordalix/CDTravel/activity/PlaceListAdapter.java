/*
 * Renders each search result row of the main screen from the maps in ActivityMain.resultItems. It
 * reuses convertView and caches child views in a PlaceViewHolder kept as the row's tag. The String
 * array given to the constructor only sizes the ArrayAdapter base; getCount and all row content
 * come from resultItems. Rows alternate between two shared backgrounds by position and show a
 * name, picture, grade, comment count and distance text.
 */
package com.tordalix.CDTravel.activity;

import android.app.Activity;
import android.content.Context;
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

public final class PlaceListAdapter extends ArrayAdapter
{
	final ActivityMain mainActivity;

	/**
	 * Set by MainListItemClickListener when a row is tapped; the -1 from the constructor means no
	 * row is selected.
	 */
	int selectedPosition;

	public final void setSelectedPosition(int i)
	{
		selectedPosition = i;
	}

	public final int getCount()
	{
		return mainActivity.resultItems.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{

		PlaceViewHolder holder = null;
		View layout;
		String s1;
		String s3;
		float rating;
		Context context = mainActivity.context;
		
		
		// A recycled row carries its holder as its tag, so the findViewById lookups below run only
		// once per inflated row.
		if (view == null)
		{
			layout = ((Activity) context).getLayoutInflater()
					.inflate(R.layout.fl_scenic_main_item, viewgroup, false);
			holder = new PlaceViewHolder(mainActivity, layout);
			layout.setTag(holder);
		} else
		{
			layout = view;
			holder = (PlaceViewHolder) layout.getTag();
		}
		if (mainActivity.resultItems.size() > 0)
		{
			// Even positions get blueListBg and odd ones get whiteListBg; for example, rows 0, 2
			// and 4 use blueListBg.
			if (i % 2 == 0)
			{
				holder.itemView.setBackgroundDrawable(holder.mainActivity.blueListBg);
				CommonUtils.releaseDrawable(holder.mainActivity.blueListBg);
			} else
			{
				holder.itemView.setBackgroundDrawable(holder.mainActivity.whiteListBg);
				CommonUtils.releaseDrawable(holder.mainActivity.whiteListBg);
			}
			if (holder.nameView == null)
			{
				holder.nameView = (TextView) holder.itemView
						.findViewById(R.id.txt1);
			}
			s1 = (String) ((HashMap) mainActivity.resultItems.get(i)).get("Name");
			holder.nameView.setText(s1);

			String s2 = (String) ((HashMap) mainActivity.resultItems.get(i)).get("Pic");
			
			
			if (holder.picView == null)
			{
				holder.picView = (ImageView) holder.itemView.findViewById(R.id.img);
			}
			
			ImageLoader.display(s2, holder.picView, mainActivity.background, 0);
			
			s3 = (String) ((HashMap) mainActivity.resultItems.get(i)).get("Grade");
			
			// A null or non-numeric Grade shows five stars.
			try
			{
				rating = Float.parseFloat(s3.trim());
			} catch (Exception exception)
			{
				rating = 5F;
			}

			if (holder.ratingBar == null)
			{
				holder.ratingBar = (RatingBar) holder.itemView.findViewById(R.id.room);
			}
			holder.ratingBar.setRating(rating);
			
			if (holder.commentNumView == null)
			{
				holder.commentNumView = (TextView) holder.itemView.findViewById(R.id.txtCommentNum);
			}
			// A missing CommentNum shows as (null), because string concatenation turns null into
			// that text.
			holder.commentNumView.setText("(" + (String) ((HashMap) mainActivity.resultItems.get(i)).get("CommentNum") + ")");
			
			double d;

			// Distance is shown only when the app has a location; a latitude or longitude of
			// exactly 0.0 counts as having none.
			if (mainActivity.app.getConfig().getLatitude() != 0.0D
					&& mainActivity.app.getConfig().getLongitude() != 0.0D)
			{
				try
				{
					d = Double.parseDouble((String) (((HashMap) mainActivity.resultItems.get(i)).get("Distance")));
					// A Distance of -1, a null or a non-numeric value all show the same fixed text
					// as the no-location branch below.
					if (d == -1D)
						holder.getDistanceView().setText("GPS尚未定位");
					else
					{
						DecimalFormat decimalformat = new DecimalFormat("#.#");
						
						// Distance is treated as metres. For example, 850 gives 0.85, which is
						// below 1, so 850m is shown; 12345 gives 12.345 and shows 12.3km under the
						// #.# pattern.
						d = Double.parseDouble((String) ((HashMap) mainActivity.resultItems.get(i)).get("Distance")) / 1000D;
						if (d < 1.0D)
						{
							holder.getDistanceView().setText(String.valueOf(decimalformat.format(Double.parseDouble((String) ((HashMap) mainActivity.resultItems.get(i)).get("Distance"))))
									+ "m");
						} else
						{
							holder.getDistanceView().setText(String.valueOf(String.valueOf(decimalformat.format(d)))
									+ "km");
						}
					}
				} catch (Exception exception)
				{
					holder.getDistanceView().setText("GPS尚未定位");
				}
			} else
			{
				holder.getDistanceView().setText("GPS尚未定位");
			}
		}
		return layout;
	}

	public PlaceListAdapter(ActivityMain activitymain, Activity activity,
			String as[])
	{
		super(activity, R.layout.fl_scenic_main_item, as);
		mainActivity = activitymain;
		selectedPosition = -1;
	}
}
