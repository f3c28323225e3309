/*
 * Handles taps on list rows: it marks the tapped position as selected in the adapter, cancels the
 * running page load, and opens the row's Url value with an ACTION_VIEW intent.
 */
package com.tordalix.CDTravel.wap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class WapItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 构造
	 *
	 * @param activity -- 主Activity
	 */
	WapItemClickListener(WapMain activity) {
		this.owner = activity;
	}

	/** 主Activity */
	final WapMain owner;
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		owner.adapter.setSelected(position);
		owner.adapter.notifyDataSetChanged();
		
		//取消线程
		owner.loadTask.cancel(true);
		String Url = (String)((HashMap)owner.items.get(position)).get("Url");
		// Missing or blank URLs are ignored, and a failed launch is only logged.
		if(Url!=null && !Url.trim().equals("")){
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
				owner.activity.startActivity(intent);
			}catch(Exception x){
				x.printStackTrace();
			}
		}
	}
}
