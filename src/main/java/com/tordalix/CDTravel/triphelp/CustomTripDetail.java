/*
 * Screen for editing one day's stop in a custom trip: the user picks a place, a start time and an
 * end time, and the result goes back to the caller. onCreate reads resultCode, schemeId and an
 * optional stored map from the launching intent and fills in the title, place button and pickers.
 * onActivityResult replaces selectedMap with the place chosen on the next screen. complete checks
 * these values in order and returns the map with both times added, while remove returns only the
 * Id; both use resultCode as the result code.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 类名：CustomTripDetail<br>
 * 功能：定制行程-详细界面<br>
 */
public class CustomTripDetail extends M1Activity {
	private Button placeButton = null;
	private TimePicker startPicker = null;
	private TimePicker endPicker = null;
	private TextView titleView;
	private Button removeButton = null;
	private int hour;
	private int minute;
	private String schemeId;

	int status = 0;
	/** 1 while the start time is being picked, 2 for the end time */
	int timeChoice = 0;
	private HashMap selectedMap = null;

	/**
	 * Day number from the caller, reused as the setResult code so the caller can tell which day
	 * answered.
	 */
	int resultCode = 0;
	/** 开始时间 HH:mm */
	String startUtc = null;
	/** 结束时间 HH:mm */
	String endUtc = null;
	/** 传入的已选行程 */
	private HashMap initialMap = null;

	View.OnClickListener placeClickListener = new CustomTripItemClickListener(this);

	/**
	 * Left-pads to two digits, for example 7 becomes "07" and 12 stays "12".
	 */
	static String padTwoDigits(int i) {
		if (i < 10) {
			return (new StringBuilder("0")).append(i).toString();
		} else {
			return (new StringBuilder()).append(i).toString();
		}
	}

	/**
	 * 功能：完成确定 输入参数：view 返回值：
	 */
	public void complete(View view) {
		// Checks run in this order and stop at the first failure: no place (dialog 0), no start
		// (1), no end (2), then start later than end (3).
		if (selectedMap == null) {
			showDialog(0);
		} else {
			if (startUtc == null || startUtc.equals("")) {
				showDialog(1);
			} else {
				if (endUtc == null || endUtc.equals("")) {
					showDialog(2);
				} else {
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd HH:mm");
					String date = simpledateformat.format(new Date());
					// Keeps the first nine characters, today's yyyyMMdd plus the space, so
					// appending a time such as "08:30" gives a string the same pattern can parse.
					date = date.substring(0, 9);

					// A parse failure is caught and ignored, so the screen stays open and no
					// dialog appears.
					try {
						Date startDate = simpledateformat.parse((new StringBuilder(String.valueOf(date)).append(startUtc)).toString());
						Date endDate = simpledateformat.parse((new StringBuilder(String.valueOf(date)).append(endUtc)).toString());

						// Equal start and end times pass; only a start strictly later than the end
						// is rejected.
						if (startDate.getTime() - endDate.getTime() > 0) {
							showDialog(3);
						} else {
							selectedMap.put("StartUtc", startUtc);
							selectedMap.put("EndUtc", endUtc);
							Intent intent = new Intent();
							intent.putExtra("map", selectedMap);
							intent.putExtra("Id", schemeId);
							setResult(resultCode, intent);
							finish();
						}
					} catch (Exception exception) {

					}
				}
			}
		}
	}

	// 地点选择
	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// Any non-null result intent replaces the selected place whatever the request or result
		// code is; its map must hold a Name string.
		if (intent != null) {
			selectedMap = new HashMap();
			selectedMap = (HashMap) intent.getSerializableExtra("map");
			placeButton.setText((String) selectedMap.get("Name"));
		}
		super.onActivityResult(i, j, intent);
	}

	/** 功能：初始化界面。 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		setContentView(R.layout.fl_customtrip_detail);
		titleView = (TextView) findViewById(R.id.txtTitle);
		resultCode = getIntent().getIntExtra("resultCode", 0);
		schemeId = getIntent().getStringExtra("schemeId");
		// getExtras() is dereferenced directly, so the launching intent must carry extras, though
		// the map itself may be absent.
		initialMap = (HashMap) getIntent().getExtras().getSerializable("map");
		// An empty or missing schemeId is sent back as "-1".
		if (schemeId == null || "".equals(schemeId)) {
			schemeId = "-1";
		}
		// A resultCode of 1 titles the first day, 2 the second, and any other value the third.
		if (resultCode == 1) {
			titleView.setText("第一天");
		} else if (resultCode == 2) {
			titleView.setText("第二天");
		} else {
			titleView.setText("第三天");
		}
		removeButton = (Button) findViewById(R.id.btnRemove);

		placeButton = (Button) findViewById(R.id.choiceplace);
		startPicker = (TimePicker) findViewById(R.id.choicestartutc);
		endPicker = (TimePicker) findViewById(R.id.choiceendutc);

		startPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
		placeButton.setOnClickListener(placeClickListener);

		startPicker.setOnTimeChangedListener(new TimeChangedListener(this));
		endPicker.setOnTimeChangedListener(new TripTimePickerListener(this));
		// 有数据的情况
		if (initialMap != null) {
			placeButton.setText((String) initialMap.get("Name"));

			int startHour = 0;
			int startMinute = 0;
			int endHour = 0;
			int endMinute = 0;

			// StartUtc and EndUtc must be non-null "H:m" strings, so " 8:30 " trims to hour 8 and
			// minute 30; an empty value leaves the picker untouched.
			if (!((String) initialMap.get("StartUtc")).trim().equals("")) {
				startHour = Integer.parseInt(((String) initialMap.get("StartUtc")).trim().split(":")[0]);
				startMinute = Integer.parseInt(((String) initialMap.get("StartUtc")).trim().split(":")[1]);

				startPicker.setCurrentHour(startHour);
				startPicker.setCurrentMinute(startMinute);
			}

			if (!((String) initialMap.get("EndUtc")).trim().equals("")) {
				endHour = Integer.parseInt(((String) initialMap.get("EndUtc")).trim().split(":")[0]);
				endMinute = Integer.parseInt(((String) initialMap.get("EndUtc")).trim().split(":")[1]);

				endPicker.setCurrentHour(endHour);
				endPicker.setCurrentMinute(endMinute);
			}

			// Times are rebuilt zero-padded, so hour 8 and minute 30 give "08:30"; an empty stored
			// time becomes "00:00" even though its picker was not set.
			startUtc = (new StringBuilder(String.valueOf(padTwoDigits(startHour)))).append(":").append(padTwoDigits(startMinute)).toString();
			endUtc = (new StringBuilder(String.valueOf(padTwoDigits(endHour)))).append(":").append(padTwoDigits(endMinute)).toString();

			// The remove button is shown only when a stored stop was passed in.
			removeButton.setVisibility(View.VISIBLE);

			// selectedMap starts as the stored stop, so complete can succeed without choosing a
			// place again.
			selectedMap = initialMap;
		} // 无选定行程
		else {
			// With no stored stop, both pickers and both time strings start at the current time;
			// these strings are not padded, so 9:05 gives "9:5".
			Calendar calendar = Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			startPicker.setCurrentHour(hour);
			startPicker.setCurrentMinute(minute);
			endPicker.setCurrentHour(hour);
			endPicker.setCurrentMinute(minute);
			startUtc = (new StringBuilder(String.valueOf(hour))).append(":").append(minute).toString();
			endUtc = (new StringBuilder(String.valueOf(hour))).append(":").append(minute).toString();
		}

	}

	/**
	 * Builds the four alerts that complete uses, each with the log_title title and a single
	 * confirm button; any other id falls through to the base class.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setTitle(getString(R.string.log_title)).setMessage("未选定地区");
			alertdialog.setPositiveButton("确定", new NoOpDetailClickListener(this));
			dialog = alertdialog.create();
		} else if (id == 1) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setTitle(getString(R.string.log_title)).setMessage("未选定开始时间");
			alertdialog.setPositiveButton("确定", new NoOpDetailClickListener2(this));
			dialog = alertdialog.create();
		} else if (id == 2) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setTitle(getString(R.string.log_title)).setMessage("未选定结束时间");
			alertdialog.setPositiveButton("确定", new NoOpDetailClickListener3(this));
			dialog = alertdialog.create();
		} else if (id == 3) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setTitle(getString(R.string.log_title)).setMessage("结束时间应大于开始时间");
			alertdialog.setPositiveButton("确定", new NoOpDetailClickListener4(this));
			dialog = alertdialog.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Returns only the scheme Id, with no map, under the same resultCode, then closes the screen.
	 */
	public void remove(View view) {
		Intent intent = new Intent();
		intent.putExtra("Id", schemeId);
		setResult(resultCode, intent);
		finish();

	}

}
