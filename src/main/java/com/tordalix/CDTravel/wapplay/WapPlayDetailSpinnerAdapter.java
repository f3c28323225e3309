/*
 * List adapter that renders each FilterOption in items as a port_spinner_item1 row showing the
 * option's name in the tv1 text view, with the row count taken from items.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;

import java.util.List;

import model.FilterOption;

final class WapPlayDetailSpinnerAdapter extends BaseAdapter {
	final WapPlayDetail owner;

	private Context context;
	private int position;
	private List items;

	public WapPlayDetailSpinnerAdapter(WapPlayDetail owner, Context context, List items) {
		super();
		this.owner = owner;
		this.context = context;
		this.items = items;
		this.position = 0;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The context must be an Activity because its layout inflater is used; a new row is
		// inflated on every call and convertView is not reused.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		view = inflater.inflate(R.layout.port_spinner_item1, parent, false);
		// With an empty items list getCount is 0, and the row is returned without text.
		if (items.size() > 0) {
			FilterOption option = (FilterOption) this.items.get(position);
			((TextView) view.findViewById(R.id.tv1)).setText(option.getName());
		}
		return view;
	}
}
