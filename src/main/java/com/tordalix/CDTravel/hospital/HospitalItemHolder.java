/*
 * Holds one list row's view and its child views for HospitalListAdapter, stored as the row's tag
 * so recycled rows reuse the lookups.
 */
package com.tordalix.CDTravel.hospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

public final class HospitalItemHolder
{
	final HospitalMain main;
	View view = null;
	TextView nameView = null;

	ImageView picView = null;

	TextView distanceView = null;

	LinearLayout layout = null;

	public HospitalItemHolder(HospitalMain paramTapMain, View paramView)
	{
		this.main = paramTapMain;

		this.view = paramView;
	}

	/**
	 * The distance text view is looked up on first use, and the same view is returned after that.
	 */
	public final TextView getDistanceView() {
		if (this.distanceView == null) {
			this.distanceView = ((TextView)this.view.findViewById(R.id.txtDistance));
		}

		return this.distanceView;
	}
}
