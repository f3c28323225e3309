/*
 * Screen listing travel line categories. onCreate pushes itself on the activity stack and copies
 * the application's options of type TrackType into items. It then binds LineAdapter to show them
 * and LineItemClickListener to open TraceList for a tapped row. The adapter and the listener both
 * read items directly.
 */
package com.tordalix.CDTravel.line;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class LineMain extends M1Activity {

	ListView listView;
	/**
	 * Row positions in the list view are indexes into this list, in the order the options appear
	 * in the application's list.
	 */
	List items = new ArrayList();
	LineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_line_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		TextView Title = (TextView) this.findViewById(R.id.txtTitle);
		Title.setText(CommonUtils.toSpannable("旅游线路"));
		listView = (ListView) this.findViewById(R.id.listView);

		// keep only the travel line types
		for (int j = 0; j < sysApplication.getRegions().size(); j++) {
			FilterOption o = ((FilterOption) sysApplication.getRegions().get(j));
			if (o.getType().trim().equals("TrackType")) {
				items.add(o);
			}
		}

		adapter = new LineAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new LineItemClickListener(this));
	}

}
