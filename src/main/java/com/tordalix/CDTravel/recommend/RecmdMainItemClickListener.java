/*
 * Handles a tap on a category row. A row whose IsLast is "False" is expanded: topItems is refilled
 * with its children from allItems and a fresh adapter is set. Any other row is passed to the
 * detail screen as a Serializable map.
 */
package com.tordalix.CDTravel.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 点击分类：有下级分类时显示下级分类，否则打开详情
 */
final class RecmdMainItemClickListener implements
		AdapterView.OnItemClickListener {
	final RecmdMain owner;

	RecmdMainItemClickListener(RecmdMain owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The tapped position is recorded before topItems may be replaced below.
		owner.adapter.setSelectedPosition(position);
		owner.adapter.notifyDataSetChanged();

		if (((String) ((HashMap) owner.topItems.get(position))
				.get("IsLast")).equals("False")) {
			String pid = (String) ((HashMap) owner.topItems.get(position))
					.get("Id");
			owner.topItems.clear();
			// Children are the rows whose PId equals the clicked Id, e.g. tapping Id "5" keeps the
			// rows with PId "5". Only rows already loaded into allItems can appear.
			for (int i = 0; i < owner.allItems.size(); i++) {
				HashMap map = (HashMap) owner.allItems.get(i);
				if (((String) map.get("PId")).equals(pid)) {
					owner.topItems.add(map);
				}
			}

			String[] stack = new String[owner.topItems.size()];
			owner.adapter = new RecmdMainAdapter(owner, (Activity) owner.context, stack);
			owner.listView.setAdapter(owner.adapter);
			owner.listView.setSelection((owner.page - 1) * 10);
		} else {
			Bundle extras = new Bundle();
			// The tapped row's HashMap goes under the key "map"; HashMap is Serializable, so the
			// cast holds.
			extras.putSerializable("map",
					(Serializable) owner.topItems.get(position));
			CommonUtils.startActivityWithExtras(owner.context, extras,
					RecmdDataList.class);
		}
	}
}
