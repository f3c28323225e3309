/*
 * Supplies rows for the phone list, each showing an entry's Name and Phone joined by a colon, e.g.
 * "Office:12345". The count and row text come from the activity's items list of maps, and the
 * string array given to the superclass only sizes it. Row views are inflated once, tagged with a
 * holder that caches the title view, and reused; even rows get the blue background and odd rows
 * the white.
 */
package com.tordalix.CDTravel.callPhone;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

public final class CallphoneAdapter extends ArrayAdapter {

	final CallphoneMain main;
	
	int selectedPosition;

	public CallphoneAdapter(CallphoneMain callphonemain, Activity activity, String[] strings) {
		super(activity, R.layout.fl_scenic_main_item1, strings);
		selectedPosition = -1;
		
		main= callphonemain;
	}

	public final void setSelectedPosition(int i) {
		selectedPosition = i;
	}

	public final int getCount() {
		return main.items.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			
			LayoutInflater layoutinflater = ((Activity) main.context)
					.getLayoutInflater();
			
			view = layoutinflater.inflate(R.layout.fl_scenic_main_item1,
					viewgroup, false);
			
			CallphoneViewHolder viewholder = new CallphoneViewHolder(main,
					view);
			
			view.setTag(viewholder);
		}
		
		CallphoneViewHolder viewholder = (CallphoneViewHolder) view
				.getTag();
		
		if (main.items.size() > 0) {
			if (i % 2 == 0) {
				
				viewholder.view.setBackgroundDrawable(viewholder.main.blueBackground);
				CommonUtils.releaseDrawable(viewholder.main.blueBackground);
				
			} else {
				viewholder.view.setBackgroundDrawable(viewholder.main.whiteBackground);
				CommonUtils.releaseDrawable(viewholder.main.whiteBackground);
			}
			if (viewholder.titleView == null) {
				viewholder.titleView = (TextView) viewholder.view
						.findViewById(R.id.txt1);
			}
			// String.valueOf turns a missing Name into the text "null" instead of failing, and the
			// builder appends a missing Phone as "null".
			viewholder.titleView.setText((new StringBuilder(String
					.valueOf((String) ((HashMap) main.items.get(i))
							.get("Name")))).append(":")
					.append((String) ((HashMap) main.items.get(i)).get("Phone"))
					.toString());
		}
		return view;
	}
}
