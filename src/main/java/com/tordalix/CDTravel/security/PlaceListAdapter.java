/*
 * Binds SecurityMain's resultList of place maps to list rows. getView recycles rows through
 * PlaceItemViewHolder, alternates two backgrounds, and shows the name, the picture and the
 * Distance field in metres or kilometres. The String array given to the constructor only feeds
 * ArrayAdapter, since getCount reads resultList. The distance falls back to a fixed message when
 * the device location is unset, the value is -1, or it can't be parsed.
 */
package com.tordalix.CDTravel.security;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class PlaceListAdapter extends ArrayAdapter
{
	public PlaceListAdapter(SecurityMain activity, Activity activity1, String as[])
	{
		super(activity1, R.layout.fl_hospital_main_item, as);
		// Stays -1 until a row is tapped and PlaceItemClickListener calls setSelectedPosition.
		selectedPosition = -1;
		this.activity = activity;
	}

	public final void setSelectedPosition(int i)
	{
		selectedPosition = i;
	}

	public final int getCount()
	{
		// The count follows resultList, not the array handed to the constructor.
		return activity.resultList.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		PlaceItemViewHolder holder;
		// A null view means a new row is inflated and its holder stored as the tag; a recycled row
		// reuses the tagged holder.
		if(view == null)
		{
			view = ((Activity)activity.context).getLayoutInflater().inflate(R.layout.fl_hospital_main_item, viewgroup, false);
			holder = new PlaceItemViewHolder(activity, view);
			view.setTag(holder);
		} else
		{
			holder = (PlaceItemViewHolder)view.getTag();
		}
		if(activity.resultList.size() > 0)
		{
			// Even positions get normalBackground and odd ones selectedBackground, so row 0 and
			// row 1 differ.
			if(i % 2 == 0)
			{
				holder.itemView.setBackgroundDrawable(holder.owner.normalBackground);
				CommonUtils.releaseDrawable(holder.owner.normalBackground);
			} else
			{
				holder.itemView.setBackgroundDrawable(holder.owner.selectedBackground);
				CommonUtils.releaseDrawable(holder.owner.selectedBackground);
			}
			if(holder.nameView == null)
				holder.nameView = (TextView)holder.itemView.findViewById(R.id.txt1);
			holder.nameView.setText((CharSequence)((HashMap)activity.resultList.get(i)).get("Name"));
			String s = (String)((HashMap)activity.resultList.get(i)).get("Pic");
			if(holder.picView == null)
				holder.picView = (ImageView)holder.itemView.findViewById(R.id.img);
			ImageLoader.display(s, holder.picView, activity.backgroundBitmap, Integer.valueOf(0));
			// A latitude or longitude of exactly 0 counts as no location fix.
			if(activity.appConfig.getLatitude() == 0.0D || activity.appConfig.getLongitude() == 0.0D)
				holder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
			else
				try
				{
					if(Double.parseDouble((String)((HashMap)activity.resultList.get(i)).get("Distance")) == -1D)
					{
						holder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
					} else
					{
						DecimalFormat decimalformat = new DecimalFormat("#.#");
						// Example: Distance 850 gives 0.85 km, which is under 1, so the row shows
						// "850m"; Distance 2345 gives 2.345 km, shown as "2.3km" by the #.#
						// pattern.
						double d = Double.parseDouble((String)((HashMap)activity.resultList.get(i)).get("Distance")) / 1000D;
						if(d < 1.0D)
							holder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(Double.parseDouble((String)((HashMap)activity.resultList.get(i)).get("Distance")))))).append("m").toString());
						else
							holder.getDistanceView().setText((new StringBuilder(String.valueOf(decimalformat.format(d)))).append("km").toString());
					}
				}
				catch(Exception e)
				{
					// A null or non-numeric Distance lands here.
					holder.getDistanceView().setText("GPS\u5C1A\u672A\u5B9A\u4F4D");
				}
		}
		return view;
	}

	int selectedPosition;
	final SecurityMain activity;
}
