/*
 * Array adapter that shows the activity's business list, one row per map in items, with
 * alternating even and odd backgrounds and the Name and Tel values in two text views. Its row
 * count comes from items rather than from the array passed in, and row views are reused through a
 * BizItemHolder kept as the view tag.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

/**
 * 类名：TravelBizAdapter<br>
 * 功能：企业列表Adapter<br>
 */
public final class TravelBizAdapter extends ArrayAdapter
{

	final TravelBizactivity bizActivity;
	int selectedPosition = -1;

	public TravelBizAdapter(TravelBizactivity bizactivity, Activity activity, String[] s)
	{
		super(activity, R.layout.fl_travelbiz_main_item, s);
		bizActivity = bizactivity;
	}

	public final void setSelectedPosition(int i)
	{
		selectedPosition = i;
	}

	/**
	 * Overridden so the count follows items even if the list grows after the adapter was built.
	 */
	public final int getCount()
	{
		return bizActivity.items.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		View itemView = view;
		BizItemHolder bizItemholder;
		// A recycled view already carries its holder in the tag; only a freshly inflated row
		// creates a new one.
		if (itemView == null)
		{
			itemView = bizActivity.activity.getLayoutInflater().inflate(
					R.layout.fl_travelbiz_main_item, viewgroup, false);
			bizItemholder = new BizItemHolder(bizActivity, itemView);
			itemView.setTag(bizItemholder);
		}
		else
		{
			bizItemholder = (BizItemHolder) itemView.getTag();
		}
		if (bizActivity.items.size() > 0)
		{
			// Row 0 gets the even background, row 1 the odd one, and so on.
			if (i % 2 == 0)
			{
				bizItemholder.itemView.setBackgroundDrawable(bizItemholder.bizActivity.evenBackground);
				CommonUtils.releaseDrawable(bizItemholder.bizActivity.evenBackground);
			}
			else
			{
				bizItemholder.itemView.setBackgroundDrawable(bizItemholder.bizActivity.oddBackground);
				CommonUtils.releaseDrawable(bizItemholder.bizActivity.oddBackground);
			}
			// Each text view is looked up once per holder and then cached in it.
			if (bizItemholder.titleView == null)
			{
				bizItemholder.titleView = (TextView) bizItemholder.itemView.findViewById(R.id.txt1);
			}
			// Reads by position, so i must be below items.size(), which getCount keeps true for
			// the list view.
			bizItemholder.titleView.setText((CharSequence) ((HashMap) bizActivity.items.get(i)).get("Name"));

			if (bizItemholder.dateView == null)
			{
				bizItemholder.dateView = (TextView) bizItemholder.itemView.findViewById(R.id.txt2);
			}
			bizItemholder.dateView.setText((CharSequence) ((HashMap) bizActivity.items.get(i)).get("Tel"));

		}
		return itemView;
	}
}
