/*
 * Adapter for the comment dialog's list. It holds FilterOption items, reports the position as the
 * id, and inflates a new spanner_item row on every getView call. That row's txt0 text is set to
 * the item's name.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import model.FilterOption;

import java.util.List;

public final class CommentAdapter extends BaseAdapter {

	final DialogCommntActivity activity;
	List items;

	public CommentAdapter(DialogCommntActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused. The context field is cast to Activity for its layout
		// inflater.
		View vi = ((Activity) activity.context).getLayoutInflater().inflate(R.layout.spanner_item, parent, false);
		// With an empty list the inflated row is returned without text.
		if (items.size() > 0) {
			TextView tvCity = (TextView) vi.findViewById(R.id.txt0);
			tvCity.setText(((FilterOption) items.get(position)).getName());
		}
		return vi;
	}
}
