/*
 * Handles a tap on a list row: it stops the owner's page-loading task and marks the row as
 * selected in the adapter. It then opens TrafficPlayVideo with the row's map, its Name as title
 * and its Url as url.
 */
package com.tordalix.CDTravel.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.io.Serializable;
import java.util.Map;

/** 
 * @ClassName: TrafficItemClickListener 
 *  <p>
 *  交通出行单项点击事件监听
 */
final class TrafficItemClickListener implements AdapterView.OnItemClickListener {
	final TrafficMain owner;

	TrafficItemClickListener(TrafficMain ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A cancelled task skips onPostExecute for a page still in flight; its onCancelled may
		// step pageIndex back instead.
		owner.loadTask.cancel(true);

		owner.adapter.setSelectedPosition(position);
		owner.adapter.notifyDataSetChanged();

		Bundle extras = new Bundle();
		extras.putSerializable("map", (Serializable) owner.items.get(position));
		// TrafficPlayVideo titles itself with the row's Name and plays the row's Url.
		extras.putString("title", (String) ((Map) owner.items.get(position)).get("Name"));
		extras.putString("url", (String) ((Map) owner.items.get(position)).get("Url"));
		CommonUtils.startActivityWithExtras(owner.k, extras, TrafficPlayVideo.class);
	}
}
