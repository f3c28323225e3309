/*
 * Spinner adapter over the detail screen's members list, showing each member's UserName in a
 * one-line row. The count is read live from that list, and the loader installs a new instance
 * after every load.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import java.util.HashMap;

public final class TeamUserAdapter extends BaseAdapter {

	public TeamUserAdapter(TeamTrvDetail teamtrvdetail) {
		super();
		detail = teamtrvdetail;
	}

	public final boolean areAllItemsEnabled() {
		return true;
	}

	public final int getCount() {
		return detail.members.size();
	}

	/**
	 * Returns the position itself, not the member map, so callers look the member up in
	 * detail.members by index.
	 */
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	/**
	 * A new row is inflated on every call and the recycled view is not reused. The member map must
	 * hold a UserName entry for the text.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = ((Activity) detail.context).getLayoutInflater().inflate(
				R.layout.spanner_item, viewgroup, false);
		TextView textview = (TextView) view1.findViewById(R.id.txt0);
		textview.setText((CharSequence) ((HashMap) detail.members.get(i))
				.get("UserName"));
		return view1;
	}

	public final boolean isEnabled(int i) {
		return true;
	}

	final TeamTrvDetail detail;
}
