/*
 * Image-button version of the line screen. onCreate collects the application's TrackType options
 * into items, in list order. Each lineImgN method has the (View) signature used by layout click
 * handlers. Each opens TraceList, or TraceList1 for lineImg7, with the option at a fixed position
 * under "common".
 */
package com.tordalix.CDTravel.line;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.FilterOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineMain1 extends M1Activity {

	BitmapFactory.Options options = new BitmapFactory.Options();
	List items = new ArrayList();
	Drawable background = null;
	/**
	 * Holds the activity itself, so the click handlers can pass it as the launching context.
	 */
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_line_main1);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		TextView Title = (TextView)this.findViewById(R.id.txtTitle); 
		Title.setText(CommonUtils.toSpannable("旅游线路"));

		// Positions in items follow the order of the application's option list, so the fixed
		// indexes in the handlers depend on that order.
		for (int j = 0; j < sysApplication.getRegions().size(); j++) {
			FilterOption o = ((FilterOption) sysApplication.getRegions().get(j));
			if (o.getType().trim().equals("TrackType")) {
				items.add(o);
			}
		}

		// Prints the number of collected options to standard output.
		System.out.println(items.size());
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Needs at least one TrackType option; with an empty items list, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void lineImg1(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(0));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList.class);
	}

	public void lineImg2(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(1));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList.class);
	}

	/**
	 * Uses position 2, the third TrackType option, so at least three must exist.
	 */
	public void lineImg4(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(2));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList.class);
	}

	public void lineImg5(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(3));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList.class);
	}

	/**
	 * Uses position 4, so at least five TrackType options must exist.
	 */
	public void lineImg6(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(4));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList.class);
	}

	/**
	 * Sends the same position 4 entry as lineImg6, but opens TraceList1, which sets its own fixed
	 * title instead of using the option's name.
	 */
	public void lineImg7(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("common", (Serializable) items.get(4));
		CommonUtils.startActivityWithExtras(context, bundle, TraceList1.class);
	}

}
