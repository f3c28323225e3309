/*
 * Lets the user answer a trip invitation with one of two buttons. onCreate reads the trip from the
 * map extra, sizes the title and builds a day-by-day schedule: TripScheme entries become item rows
 * and other entries become day tags. clickJoin records the choice in joinType and starts
 * JoinTraceTask. Dialogs 0, 3 and 4 are a progress spinner, an alert showing dialogMessage, and a
 * success alert. The TraceTable helper opened in onCreate is closed in onDestroy.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.TraceTable;
import model.CollectionPointInfo;
import model.TripScheme;

public class MyTripDetail1 extends M1Activity {
	db.TraceTable dbHelper;

	model.CollectionPointInfo mapBean;

	/**
	 * dialogMessage is read only when dialog 3 is first built; joinType holds the last button
	 * choice.
	 */
	String resultCode = "", dialogMessage = "", joinType = "";

	app.model.TraceInfo traceBean = new app.model.TraceInfo();

	/**
	 * btnAccJoin sets "1" and any other view sets "2", the codes MyTripDetail shows as joined and
	 * refused. joinType is set before the task starts.
	 */
	public void clickJoin(View v) {
		if (v.getId() == R.id.btnAccJoin) {
			joinType = "1";
		} else {
			joinType = "2";
		}

		new JoinTraceTask(this).execute(new String[] { "" });
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_mytrip_3);

		Bundle traceInfo = getIntent().getExtras();
		mapBean = (CollectionPointInfo) traceInfo.getSerializable("map");
		traceBean = mapBean.getTrace();
		dbHelper = new TraceTable(this);

		TextView title = (TextView) this.findViewById(R.id.txtTitle);

		title.setText(CommonUtils.toSpannable(mapBean.getTrace().getName()));
		// Over 14 characters gives size 14, exactly 14 gives 16, 11–13 gives 18, 9–10 gives 20 and
		// 7–8 gives 22; shorter names keep the layout size.
		if (mapBean.getTrace().getName().length() > 14) {
			title.setTextSize(14);
		} else if (mapBean.getTrace().getName().length() > 13) {
			title.setTextSize(16);
		} else if (mapBean.getTrace().getName().length() > 10) {
			title.setTextSize(18);
		} else if (mapBean.getTrace().getName().length() > 8) {
			title.setTextSize(20);
		} else if (mapBean.getTrace().getName().length() > 6) {
			title.setTextSize(22);
		}

		LinearLayout lineTime = (LinearLayout) this.findViewById(R.id.lineTime);

		View mealView = null;

		// Nothing is added unless the trip has more than one entry.
		if (traceBean.getEntries() != null && traceBean.getEntries().size() > 1) {
			for (int i = 0; i < traceBean.getEntries().size(); i++) {
				try {
					// A non-TripScheme entry fails this cast, and the catch renders it as a day
					// tag such as "第2天" for entry 2.
					final TripScheme schemeInfo = (TripScheme) traceBean.getEntries().get(i);

					mealView = ((Activity) context).getLayoutInflater().inflate(
							R.layout.road_plan_item, null, false);// 一天行程视图
					TextView txt1 = (TextView) mealView.findViewById(R.id.txt1);
					TextView txt2 = (TextView) mealView.findViewById(R.id.txt2);
					TextView txt3 = (TextView) mealView.findViewById(R.id.txt3);

					txt1.setText(schemeInfo.getSAreaName());
					txt2.setText(schemeInfo.getStartUtc());
					txt3.setText(schemeInfo.getComment());

					Button viewBt = (Button) mealView
							.findViewById(R.id.btn_view);
					viewBt.setOnClickListener(new TripBizClickListener(this,
							schemeInfo));

				} catch (Exception ex) {
					mealView = ((Activity) context).getLayoutInflater()
							.inflate(
									R.layout.road_plan_item_tag,
									null, false);// 标签视图
					TextView txtTag = (TextView) mealView
							.findViewById(R.id.txt0);
					txtTag.setText("第" + traceBean.getEntries().get(i) + "天");
				}

				lineTime.addView(mealView);
			}
		}

	}

	/**
	 * Each id is built once and reused; unknown ids go to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.log_progress));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new DetailCancelListener(this));
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new DetailDismissClickListener(this));
			dialog = builder.create();
		} else if (id == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_success));
			builder.setPositiveButton(getString(R.string.log_yes),
					new DetailCloseClickListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * The helper is closed before the superclass tears the activity down.
	 */
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

}
