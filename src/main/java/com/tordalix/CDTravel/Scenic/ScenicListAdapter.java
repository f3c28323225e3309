package com.tordalix.CDTravel.Scenic;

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
 * Draws the spot rows of scenicMain.results: name, picture, grade stars, comment count and
 * distance. The count and the row data come from scenicMain.results, not from the array given to
 * the constructor.
 */
public final class ScenicListAdapter extends ArrayAdapter
{
	final ScenicMain scenicMain;

	int selectedPosition;

	public ScenicListAdapter(ScenicMain scenicmain, Activity activity, String as[])
	{
		super(activity, R.layout.fl_scenic_main_item, as);
		scenicMain = scenicmain;
		// -1 means no row is selected.
		selectedPosition = -1;
	}

	public final void selectItem(int i)
	{
		selectedPosition = i;
	}

	public final int getCount()
	{
		return scenicMain.results.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		View layout = view;
		if (layout == null)
		{
			layout = ((Activity) scenicMain.context).getLayoutInflater()
					.inflate(R.layout.fl_scenic_main_item, viewgroup, false);
		}
		if (scenicMain.results.size() > 0)
		{
			HashMap row = (HashMap) scenicMain.results.get(i);
			// Rows alternate backgrounds, with even positions blue and odd positions white.
			if (i % 2 == 0)
			{
				layout.setBackgroundDrawable(scenicMain.selectedDrawable);
				CommonUtils.releaseDrawable(scenicMain.selectedDrawable);
			} else
			{
				layout.setBackgroundDrawable(scenicMain.normalDrawable);
				CommonUtils.releaseDrawable(scenicMain.normalDrawable);
			}
			((TextView) layout.findViewById(R.id.txt1)).setText((String) row.get("Name"));
			ImageLoader.display((String) row.get("Pic"), (ImageView) layout.findViewById(R.id.img),
					scenicMain.background, 0);
			// A missing or non-numeric Grade shows five stars.
			float rating = 5;
			try
			{
				rating = Float.parseFloat(((String) row.get("Grade")).trim());
			} catch (Exception exception)
			{
			}
			((RatingBar) layout.findViewById(R.id.room)).setRating(rating);
			((TextView) layout.findViewById(R.id.txtCommentNum)).setText("(" + (String) row.get("CommentNum") + ")");

			TextView distanceView = (TextView) layout.findViewById(R.id.txtDistance);
			// No fix yet (0,0) or a server distance of -1 both mean the distance is unknown.
			if (scenicMain.app.getConfig().getLatitude() == 0.0D
					|| scenicMain.app.getConfig().getLongitude() == 0.0D)
			{
				distanceView.setText("GPS尚未定位");
				return layout;
			}
			try
			{
				double d = Double.parseDouble((String) row.get("Distance"));
				if (d == -1D)
				{
					distanceView.setText("GPS尚未定位");
				} else
				{
					// Distance arrives in metres: 850 shows "850m", 12345 shows "12.3km".
					DecimalFormat decimalformat = new DecimalFormat("#.#");
					if (d / 1000D < 1.0D)
						distanceView.setText(decimalformat.format(d) + "m");
					else
						distanceView.setText(decimalformat.format(d / 1000D) + "km");
				}
			} catch (Exception exception)
			{
				distanceView.setText("GPS尚未定位");
			}
		}
		return layout;
	}
}
