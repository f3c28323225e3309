/*
 * Lets the user reorder one day's schemes. onCreate copies the "list" extra into the LinkedList
 * items, builds a parallel names list of area names, and attaches SchemeSortAdapter and
 * SchemeSortMoveListener to a ListViewInterceptor. sortOk returns items under result code
 * resultCode + 3, so days 1, 2 and 3 come back as 4, 5 and 6.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.ui.ListViewInterceptor;
import com.tordalix.CDTravel.ui.PositionCallback;

import model.TripScheme;

import java.util.ArrayList;
import java.util.LinkedList;

public class SchemeSort extends M1Activity {
	private TextView titleView;
	Context context;

	ArrayList names = null;
	int resultCode = 0;
	SchemeSortAdapter adapter = null;
	LinkedList items = null;
	Drawable blueDrawable = null;
	Drawable whiteDrawable = null;

	ListViewInterceptor listView = null;

	private PositionCallback positionCallback = new SchemeSortMoveListener(this);

	/**
	 * Builds names so that names[i] is the area name of items[i] at the time of the call.
	 */
	private void collectNames() {
		names = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			names.add(((TripScheme) items.get(i)).getSAreaName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance();
		ActivityStack.push(this);

		setContentView(R.layout.fl_schemesort_1);

		titleView = (TextView) findViewById(R.id.txtTitle);
		resultCode = getIntent().getIntExtra("resultCode", 0);
		titleView.setText("排序");
		// items is a LinkedList copy, so reordering it does not touch the list held by the caller.
		items = new LinkedList((ArrayList) getIntent().getExtras().getSerializable("list"));
		resultCode = getIntent().getIntExtra("resultCode", 0);
		context = this;
		collectNames();
		adapter = new SchemeSortAdapter(this);
		// Two list backgrounds are loaded once here.
		blueDrawable = getResources().getDrawable(R.drawable.blue_list);
		whiteDrawable = getResources().getDrawable(R.drawable.white_list);

		ListViewInterceptor listView = (ListViewInterceptor) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setPositionCallback(positionCallback);
		listView.getAdapter();

	}

	public void sortOk(View view) {
		Intent dataIntent = new Intent();
		Bundle bundle = new Bundle();
		// Sends a new ArrayList of items in their current order.
		bundle.putSerializable("list", new ArrayList(items));
		dataIntent.putExtras(bundle);
		// For example, resultCode 2 gives 5, which CustomTripMain treats as a reordered day 2.
		setResult(resultCode + 3, dataIntent);
		finish();
	}

}
