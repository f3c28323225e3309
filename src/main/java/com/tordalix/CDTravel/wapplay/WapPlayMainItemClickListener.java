/*
 * Routes a tap on a WapPlayMain row: it records the position in the adapter, then opens
 * WapPlayMain1 for row 0 or hands the row's Url to an ACTION_VIEW intent.
 */
package com.tordalix.CDTravel.wapplay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

final class WapPlayMainItemClickListener implements AdapterView.OnItemClickListener {
	final WapPlayMain owner;

	WapPlayMainItemClickListener(WapPlayMain owner) {
		this.owner = owner;
	}

	// 第一项打开商城列表，其余项在浏览器中打开链接
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long l) {
		// Marks the row as selected and redraws the list before navigating away.
		owner.adapter.setSelectedPosition(position);
		owner.adapter.notifyDataSetChanged();
		if (position == 0) {
			CommonUtils.startActivityInNewTask(owner.context, WapPlayMain1.class);
		} else {
			HashMap map = (HashMap) owner.items.get(position);
			String url = (String) map.get("Url");
			// A missing or blank Url is skipped, and a failed launch, such as no app for the URI,
			// is only logged.
			if (url != null && !url.trim().equals("")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					owner.activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
