/*
 * Binds each trip in MyTripMain.trips to a list row: alternating backgrounds, trip name, leader
 * name, start date, and delete and detail buttons. The String array given to the constructor only
 * sizes the list; getCount reads trips directly, so the list must be refreshed after trips
 * changes. Row views are reused through a MyTripMainHolder stored as the view tag.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CollectionPointInfo;

// 行程列表适配器
public final class TripListAdapter extends ArrayAdapter<String> {
	final MyTripMain main;
	/**
	 * Set from MyTripMain; -1 means no row is selected.
	 */
	int selectedPosition = -1;

	public void setSelectedPosition(int idx) {
		selectedPosition = idx;
	}

	public TripListAdapter(MyTripMain main, Activity k, String[] name) {
		super(k, R.layout.fl_mytrip_main_item, name);
		this.main = main;
	}

	public int getCount() {
		return main.trips.size();
	}

	public View getView(int idx, View convertView, ViewGroup parent) {
		MyTripMainHolder holder;
		// A row is inflated only when no recycled view is given. Otherwise its holder comes from
		// the tag, and its cached views may already hold another row's values.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) main.context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.fl_mytrip_main_item,
					parent, false);
			holder = new MyTripMainHolder(main, convertView);
			convertView.setTag(holder);

		} else {
			holder = (MyTripMainHolder) convertView.getTag();

		}

		if (main.trips.size() > 0) {
			// Even rows get blueBackground and odd rows whiteBackground, so rows 0, 2 and 4 are
			// blue.
			if (idx % 2 == 0) {
				holder.view.setBackgroundDrawable(holder.main.blueBackground);
				CommonUtils.releaseDrawable(holder.main.blueBackground);
			} else {
				holder.view.setBackgroundDrawable(holder.main.whiteBackground);
				CommonUtils.releaseDrawable(holder.main.whiteBackground);
			}
			if (holder.titleText == null)
				holder.titleText = (TextView) holder.view
						.findViewById(R.id.txt1);
			holder.titleText.setText(((CollectionPointInfo) main.trips.get(idx))
					.getTrace().getName());
			try {
				// When the current user published the trip, their own session name is shown as
				// leader; otherwise the publisher found while parsing is used. A missing flag or
				// publisher throws, leaving the subtitle text as it was.
				if (((CollectionPointInfo) main.trips.get(idx)).getIsPublisher().trim()
						.equals("1")) {
					holder.getSubtitleText()
							.setText(
									"团长:"
											+ main.sysApplication.getUserSession(main.context).getUserName());
				} else {
					holder.getSubtitleText().setText(
							"团长:"
									+ ((CollectionPointInfo) main.trips.get(idx)).getPublisher()
											.getUserName());
				}
			} catch (Exception e) {
			}
			if (holder.infoText == null)
				holder.infoText = (TextView) holder.view
						.findViewById(R.id.txt3);
			// Only the text before the first space of StartUtc is shown, which is the date part of
			// a value in the yyyy/MM/dd hh:mm:ss form.
			holder.infoText.setText(((CollectionPointInfo) main.trips.get(idx))
					.getTrace().getStartUtc().split(" ")[0]);
			// 移除按钮动作 待确认列表删除按钮不可见
			if (main.callType.equals("2")) {
				holder.getRemoveButton().setVisibility(View.GONE);
			}
			// New listeners are made on each bind so that a reused view carries the index of the
			// row it now shows.
			holder.getRemoveButton().setOnClickListener(
					new TripDeleteClickListener(TripListAdapter.this, idx));
			// 行程详情按钮动作
			if (holder.secondaryButton == null)
				holder.secondaryButton = (Button) holder.view
						.findViewById(R.id.view);
			holder.secondaryButton
					.setOnClickListener(new TripDetailClickListener(
							TripListAdapter.this, idx));
		}

		return convertView;
	}
}
