/*
 * Shows one trip from a serialized CollectionPointInfo extra named map: title, day-by-day
 * schedule, and one row per member with name, mobile, status and delete and call buttons. Schedule
 * entries that are TripScheme objects become item rows, and any other entry lands in the catch and
 * becomes a day tag. The trip's EndUtc, parsed into deadline, is compared with now to hide the
 * add-member and delete buttons once it has passed. removeTrack calls the RemoveTrack SOAP
 * service, and clickAddJoin hands the trip to AddJoinActivity.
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
import net2.TravelSoapClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyTripDetail extends M1Activity {
	db.TraceTable dbHelper;
	LinearLayout userLayout, timeLayout;
	private Button joinButton;
	/**
	 * Both are set in onCreate and read by fillUserList, so fillUserList must run after they are
	 * assigned.
	 */
	private Date deadline, now;

	/**
	 * dialogMessage is read only when dialog 3 is first created.
	 */
	String statusHint = "", dialogMessage = "", selectedUserId = "-1";

	model.CollectionPointInfo mapBean;
	app.model.TraceInfo traceBean = new app.model.TraceInfo();

	/**
	 * Rebuilds userLayout from mapBean.getUsers(): it removes every child, then inflates and fills
	 * one row per member. Calling it again after the member list changes redraws the whole list.
	 */
	public final void fillUserList() {
		userLayout.removeAllViews();

		for (int i = 0; i < mapBean.getUsers().size(); i++) {

			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.fl_mytrip_2_item, null, false);
			MyTripItemHolder holder = new MyTripItemHolder(this, view);

			if (mapBean.getUsers().size() > 0) {
				// The view is looked up only when the holder has not already bound it.
				if (holder.infoText == null
						) {
					holder.infoText = (TextView) holder.view
							.findViewById(R.id.Txt2);
				}
				holder.infoText.setText(((model.TrackUserItem) mapBean.getUsers().get(i)).getUserName());

				if (holder.detailText == null
						) {
					holder.detailText = (TextView) holder.view
							.findViewById(R.id.Txt3);
				}
				holder.detailText.setText(((model.TrackUserItem) mapBean.getUsers().get(i)).getMobile());

				// A null status becomes "" so the comparisons below cannot throw. "1" shows joined
				// and "0" shows pending. "2" shows refused and "3" shows removed, and both hide
				// delete with GONE. Any other value leaves the status text as the holder set it.
				String status = ((model.TrackUserItem) mapBean.getUsers().get(i)).getIsAgree();
				if (status == null)
					status = "";

				if (status.trim().toLowerCase().equals("1")) {
					holder.getStatusText().setText("已加入");
				} else if (status.trim().toLowerCase().equals("2")) {
					holder.getStatusText().setText("已拒绝");
					holder.getDeleteButton().setVisibility(View.GONE);
				} else if (status.trim().toLowerCase().equals("0")) {
					holder.getStatusText().setText("待确认");
				} else if (status.trim().toLowerCase().equals("3")) {
					holder.getStatusText().setText("已移除");
					holder.getDeleteButton().setVisibility(View.GONE);
				}
				// INVISIBLE hides the delete button but keeps its space in the row.
				if (now.after(deadline)) {
					holder.getDeleteButton().setVisibility(View.INVISIBLE);
				}

				// The tag holds the row index into mapBean.getUsers(), which the listeners use
				// to find the member.
				holder.getDeleteButton().setTag(i);
				holder.getDeleteButton().setOnClickListener(
						new MyTripDeleteListener(this));

				// The call button carries the same row index as the delete button.
				holder.getCallButton().setTag(i);
				holder.getCallButton().setOnClickListener(
						new CallConfirmClickListener(this));
			}
			userLayout.addView(view);
		}

	}

	/**
	 * Sends TrackId and UserId to the RemoveTrack service and returns its raw result. Any
	 * exception is swallowed and null is returned, so callers must treat null as failure.
	 */
	final String removeTrack(String TrackId,String UserId) {
		HashMap Parameters = new HashMap();
		Parameters.put("TrackId", TrackId);
		Parameters.put("UserId", UserId);
		String resultString = null;
		try {
			resultString = TravelSoapClient.callService(context, "RemoveTrack", Parameters);
		} catch (Exception ex) {
		}
		return resultString;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.log_progress));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new MyTripDetailCancelListener(this));
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new MyTripDetailFinishListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * The "traceBean" key is the one AddJoinActivity.onCreate reads. finish() removes this screen,
	 * so returning does not come back to a stale member list.
	 */
	public void clickAddJoin(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("traceBean", traceBean);
		CommonUtils.startActivityWithExtras(context, bundle, AddJoinActivity.class);
		finish();
	}

	/**
	 * Each button toggles its section between VISIBLE and GONE; GONE also frees the section's
	 * layout space.
	 */
	public void clickBt(View view) {
		switch (view.getId()) {
		case R.id.bt2:
			if (this.timeLayout.getVisibility() == LinearLayout.VISIBLE) {
				this.timeLayout.setVisibility(View.GONE);
			} else {
				this.timeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt3:
			if (this.userLayout.getVisibility() == LinearLayout.VISIBLE) {
				this.userLayout.setVisibility(View.GONE);
			} else {
				this.userLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_mytrip_2);
		mapBean = (CollectionPointInfo) getIntent().getExtras().getSerializable(
				"map");// 取出选中对象
		traceBean = mapBean.getTrace();
		dbHelper = new TraceTable(this);

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(CommonUtils.toSpannable(mapBean.getTrace().getName()));
		// Longer names get smaller text: over 14 characters gives 14, exactly 14 gives 16, 11–13
		// gives 18, 9–10 gives 20 and 7–8 gives 22. Six or fewer keep the layout size.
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

		timeLayout = (LinearLayout) this.findViewById(R.id.lineTime);
		// The schedule is built only with more than one entry; a null list or a single entry
		// leaves the section empty.
		if (traceBean.getEntries() != null && traceBean.getEntries().size() > 1) {
			View mealView = null;
			for (int i = 0; i < traceBean.getEntries().size(); i++) {
				try {
					// Entries that are not TripScheme throw ClassCastException here, and the catch
					// turns them into a day tag; for example, entry 2 is shown as "第2天".
					final TripScheme schemeInfo = (TripScheme) traceBean.getEntries().get(i);
					mealView = ((Activity) context).getLayoutInflater().inflate(
							R.layout.road_plan_item, null, false);// 一天行程视图
					TextView txt1 = (TextView) mealView.findViewById(R.id.txt1);
					TextView txt2 = (TextView) mealView.findViewById(R.id.txt2);
					TextView txt3 = (TextView) mealView.findViewById(R.id.txt3);
					txt1.setText(schemeInfo.getSAreaName());
					txt2.setText(schemeInfo.getStartUtc());
					txt3.setText(schemeInfo.getComment());
					Button viewBt = (Button) mealView.findViewById(R.id.btn_view);
					viewBt.setOnClickListener(new MyTripItemClickListener2(this,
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

				timeLayout.addView(mealView);
			}
		}

		// now is taken once, so a screen left open past the deadline keeps showing its buttons.
		now = new Date();
		// EndUtc must match this pattern; a ParseException is ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		try {
			deadline = format.parse(traceBean.getEndUtc());

		} catch (ParseException e) {

		}

		joinButton = (Button) findViewById(R.id.btnAddJoin);
		if (now.after(deadline)) {
			joinButton.setVisibility(View.INVISIBLE);
		}

		// userLayout must be assigned before fillUserList, which clears and fills it.
		userLayout = (LinearLayout) findViewById(R.id.listView);
		fillUserList();
	}
}
