/*
 * Collects the invitees and start time for a trip that arrives as the "traceBean" extra, and turns
 * the trip, its entries and the invitees into one XML string. The date and time pickers write
 * datePart and timePart, refreshDateTime joins them into dateText, and buildXml later reads
 * dateText back as StartUtc. Invitees come from the two edit fields, which can be typed in or
 * filled from a picked contact, and addUser appends them to userList. Login state is checked in
 * onCreate, in onActivityResult and in onResume, so the screen closes whenever the user is not
 * logged in.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ConfigStore;
import app.model.TraceInfo;
import model.TripScheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TripHelp3 extends M1Activity implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, View.OnClickListener {
	String resultCode = "";
	String dialogMessage = "";

	TraceInfo trace = new TraceInfo();
	ListView userListView;
	TripHelp3Adapter userAdapter;
	/**
	 * Each map holds the keys "Mobile" and "Email", which addUser writes and buildXml reads.
	 */
	List<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();

	EditText mobileEdit;
	EditText emailEdit;
	TextView dateText;
	Button dateButton;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	private String datePart;
	private String timePart;
	/**
	 * 0 means the next press of btn_date opens the date picker and 1 means it opens the time
	 * picker; onClick flips it on each press.
	 */
	private Integer dateMode = 0;
	String extraNote;

	/**
	 * Left-pads to two digits, e.g. 7 gives "07" and 12 gives "12"; it is used for month, day,
	 * hour and minute.
	 */
	private static String padTwo(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	// 转义 XML 文本中的特殊字符
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// The ampersand is replaced first so the "&" inside "&lt;" and "&gt;" is not escaped
		// again; e.g. "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months run from 0 to 11, hence month + 1; the trailing space separates the
		// date from timePart in dateText.
		this.datePart = String.valueOf(year) + "/" + padTwo(month + 1) + "/"
				+ padTwo(day) + " ";

		refreshDateTime();
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// Seconds are always ":00", e.g. 9 and 5 give "09:05:00", which matches the "yyyy/MM/dd
		// HH:mm:ss" shape used elsewhere.
		this.timePart = padTwo(hour) + ":" + padTwo(minute) + ":00";

		refreshDateTime();
	}

	private void refreshDateTime() {
		this.dateText.setText(this.datePart + this.timePart);
	}

	public void addUser(View v) {
		String userMobile = mobileEdit.getText().toString();
		String userEmail = emailEdit.getText().toString();
		// Accepts letter-and-digit runs, each optionally followed by one '-', '|' or '.', then
		// '@', then dotted labels and a final label of two or more letters.
		Pattern emailer = Pattern
				.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		// An empty mobile shows dialog 2 and nothing is added; the mobile is the only required
		// field.
		if (!userMobile.trim().equals("")) {

			String logMobile = sysApplication.getUserSession(k).getMobileAlias();
			// Matching the logged-in mobile only shows a toast; the entry is still added below.
			if (userMobile.trim().equals(logMobile)) {
				Toast.makeText(k, "所添加的号码为此登录号码", 1000).show();
			}

			// An empty email is allowed with a warning, but a non-empty email that fails the
			// pattern shows dialog 3 and returns before anything is added.
			if (userEmail.trim().equals("")) {
				Toast.makeText(k, "你未填写邮箱", 1000).show();
			} else {
				if (!emailer.matcher(userEmail.trim()).matches()) {
					showDialog(3);
					return;
				}
			}

			HashMap userMap = new HashMap();
			userMap.put("Mobile", userMobile);
			userMap.put("Email", userEmail);
			// The fields are cleared only after a successful add, and notifyDataSetChanged
			// refreshes the list view.
			userList.add(userMap);

			mobileEdit.setText("");
			emailEdit.setText("");
			userAdapter.notifyDataSetChanged();
		} else {
			showDialog(2);
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);

		// Both the contact picker and LoginActivity use request code 0, so this check runs on
		// every return and closes the screen if the login did not succeed.
		if (!sysApplication.isLoggedIn()) {
			this.finish();
		} else {
			// The fields are cleared before the contact is read, so a cancelled pick or any
			// exception below leaves them empty.
			mobileEdit.setText("");
			emailEdit.setText("");
			if (resCode == RESULT_OK) {
				try {

					ContentResolver reContentResolverol = getContentResolver();

					Uri contactData = data.getData();

					Cursor cursor = managedQuery(contactData, null, null, null,
							null);

					cursor.moveToFirst();

					String username = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					CommonUtils.doNothing();
					// The picked row's _ID is used as the CONTACT_ID in the phone and email
					// queries that follow.
					String contactId = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

					Cursor phone = reContentResolverol
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactId, null, null);

					Cursor emails = null;
					emails = reContentResolverol
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = " + contactId, null, null);

					// Only the first phone row and the first email row are used; a contact without
					// an email leaves the email field empty.
					if (phone.moveToNext()) {
						String usernumber = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						CommonUtils.doNothing();
						mobileEdit.setText(usernumber);
					}

					if (emails.moveToNext()) {
						String emailAddress = emails
								.getString(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						String memail = "";
						memail = emailAddress == null ? "" : emailAddress;
						CommonUtils.doNothing();
						emailEdit.setText(memail);
					}

				} catch (Exception e) {

				}
			}
		}
	}

	public void addTrv(View v) {
		// buildXml is public and reads the current fields, dateText and userList at the time it is
		// called.
		new AddTripTask(this, (byte) 0).execute("");
	}

	public void toLinkList(View v) {

		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// Request code 0 matches the login request, so onActivityResult handles both the same way.
		startActivityForResult(intent, 0);

	}

	/**
	 * Tags are built by concatenation, so element order here is the document order. TrackName,
	 * TrackComment, place Comment and user Mobile/Email pass through escapeXml, while the other
	 * values are inserted as they are.
	 */
	public final String buildXml() {
		String xmlStr = "";
		// CreateUtc is formatted with this pattern in the default time zone of the device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		xmlStr += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xmlStr += "<" + "Data" + ">";
		xmlStr += "<Trackline>";
		xmlStr += "<" + "TrackName" + ">" + escapeXml(trace.getName()) + "</" + "TrackName"
				+ ">";
		xmlStr += " <" + "TrackType" + ">" + trace.getType() + "</"
				+ "TrackType" + ">";
		xmlStr += " <" + "TrackComment" + ">" + escapeXml(trace.getRemark()) + "</"
				+ "TrackComment" + ">";
		xmlStr += " <" + "CreateBy" + ">"
				+ sysApplication.getUserSession(k).getUserName() + "</" + "CreateBy"
				+ ">";
		xmlStr += " <" + "CreateUtc" + ">" + sdf.format(new Date()) + "</"
				+ "CreateUtc" + ">";
		// The start time is whatever text dateText shows, in the form "yyyy/MM/dd HH:mm:ss" that
		// onDateSet and onTimeSet build.
		xmlStr += " <" + "StartUtc" + ">" + dateText.getText().toString().trim()
				+ "</" + "StartUtc" + ">";
		xmlStr += "</Trackline>";

		xmlStr += "<Trackcontent>";
		List ps = trace.getEntries();
		TripScheme place = null;
		for (int i = 0; i < ps.size(); i++) {
			try {
				int n = i + 1;
				// An entry whose cast or getters throw is skipped by the empty catch, and the loop
				// moves on to the next entry.
				place = (TripScheme) ps.get(i);
				xmlStr += "<TrackcontentData>";
				xmlStr += "<PlaceId>" + place.getSAreaId() + "</PlaceId>";
				xmlStr += "<PlaceType>" + place.getBizType() + "</PlaceType>";
				xmlStr += "<Comment>" + escapeXml(place.getComment()) + "</Comment>";
				xmlStr += "<BeginTime>" + place.getStartUtc() + "</BeginTime>";
				xmlStr += "<EndTime>" + place.getEndUtc() + "</EndTime>";
				xmlStr += "<SeqNo>" + place.getSeqNo() + "</SeqNo>";
				// OrderBy is the 1-based position in the list, e.g. the third entry gets 3,
				// whatever its SeqNo is.
				xmlStr += "<OrderBy>" + n + "</OrderBy>";
				xmlStr += "</TrackcontentData>";
			} catch (Exception e) {
			}
		}
		xmlStr += "</Trackcontent>";

		xmlStr += "<TracklineUser>";
		for (int i = 0; i < userList.size(); i++) {
			HashMap userMap = (HashMap) userList.get(i);
			xmlStr += "<TracklineUserData>";
			xmlStr += "<Mobile>" + escapeXml((String) userMap.get("Mobile")) + "</Mobile>";
			xmlStr += "<Email>" + escapeXml((String) userMap.get("Email")) + "</Email>";
			xmlStr += "</TracklineUserData>";
		}
		xmlStr += "</TracklineUser>";

		xmlStr += "</Data>";
		return xmlStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date:
			// Successive presses alternate: the first press opens the date picker (dialog 5), the
			// next the time picker (dialog 8), then the date picker again.
			if (dateMode == 0) {
				showDialog(5);
				dateMode = 1;
			} else {// 时间：
				showDialog(8);
				dateMode = 0;
			}

			break;
		case R.id.btn_time:
			showDialog(8);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().push(this);

		setContentView(R.layout.fl_triphelp_3);
		// The shared cache is cleared before the trip is read; getExtras must hold a serializable
		// TraceInfo under "traceBean" or the next line throws.
		sysApplication.getCache().clear();
		trace = (TraceInfo) this.getIntent().getExtras().getSerializable(
				"traceBean");

		TextView titleTV = (TextView) findViewById(R.id.txtTitle);
		String traceName = trace.getName();
		Context k = this.k;
		titleTV.setText(CommonUtils.toSpannable(traceName));

		int length = traceName.length();
		if (length > 14) {
			titleTV.setTextSize(14);
		} else if (length > 13) {
			titleTV.setTextSize(16);
		} else if (length > 10) {
			titleTV.setTextSize(18);
		} else if (length > 8) {
			titleTV.setTextSize(20);
		} else if (length > 6) {
			titleTV.setTextSize(22);
		}
		titleTV.setTextSize(20);
		userListView = (ListView) findViewById(R.id.listView);
		// userList is always empty at this point, so the array has length 0.
		String[] sColumns = new String[userList.size()]; // 每条信息展示
		userAdapter = new TripHelp3Adapter(this, this, sColumns);
		userListView.setAdapter(userAdapter);
		mobileEdit = (EditText) findViewById(R.id.ET_2);
		emailEdit = (EditText) findViewById(R.id.ET_3);

		dateButton = (Button) findViewById(R.id.btn_date);
		dateText = (TextView) findViewById(R.id.txt_date);
		dateButton.setOnClickListener(this);

		// 初始化当前日期
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// 设置当前时间
		datePart = String.valueOf(year) + "/" + padTwo(month + 1) + "/"
				+ padTwo(day) + " ";
		timePart = padTwo(hour) + ":" + padTwo(minute) + ":00";
		this.dateText.setText(this.datePart + this.timePart);

		// 登录
		if (!sysApplication.isLoggedIn()) {
			// Start the login activity
			ConfigStore config = new ConfigStore(k);
			// If the stored row's ISVIEW is "F", or there is no row, the dialog login starts
			// without a result; otherwise LoginActivity starts for result with request code 0.
			Cursor c1 = config.findView("0");
			if (c1.getCount() > 0) {
				c1.moveToFirst();
				if (c1.getString(c1.getColumnIndex("ISVIEW")).equals("F")) {
					Intent ii = new Intent(this, DialogLoginActivity.class);
					ii.putExtra("value", "0");
					startActivity(ii);
				} else {
					Intent i = new Intent(this, LoginActivity.class);
					i.putExtra("value", "0");
					startActivityForResult(i, 0);
				}
			} else {
				Intent ii = new Intent(this, DialogLoginActivity.class);
				ii.putExtra("value", "0");
				startActivity(ii);
			}
			c1.close();
			config.close();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		// Ids 0 to 4 are progress and alert dialogs; 4 shows dialogMessage and its listener is
		// TripHelp3FinishListener.
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new TripHelp3CancelListener(this));
			dialog = progressDialog;
			break;

		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_addname));
			builder.setPositiveButton(getString(R.string.log_yes),
					new TripHelp3IgnoreClickListener(this));
			dialog = builder.create();
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_phone));
			builder.setPositiveButton(getString(R.string.log_yes),
					new TripHelp3IgnoreClickListenerB(this));
			dialog = builder.create();
			break;

		case 3:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					"邀请人邮件格式不正确");
			builder.setPositiveButton(getString(R.string.log_yes),
					new TripHelp3IgnoreClickListenerC(this));
			dialog = builder.create();
			break;

		case 4:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new TripHelp3FinishListener(this));
			dialog = builder.create();
			break;

		case 5:
			dialog = new DatePickerDialog(this, this, year, month, day);
			break;

		case 8:
			// The final true selects the 24-hour view, which matches the HH format in timePart.
			dialog = new TimePickerDialog(this, this, hour, minute,
					true);
			break;
		case 6:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("加入行程成功,是否发送短信给受邀者？");
			builder.setNeutralButton("确定", new TripHelp3ShareMemberListener(this))
					.setNegativeButton("取消", new TripHelp3ReleaseDialogListener(this));
			// builder.show() displays the dialog at once as well as returning it, unlike create()
			// in the other cases.
			dialog = builder.show();
			break;
		case 7:
			// Unlike dialog 0, this progress dialog can be cancelled but has no cancel listener.
			ProgressDialog progressDialog1 = new ProgressDialog(this);
			progressDialog1.setMessage("正在发送邀请。。。请稍等");
			progressDialog1.setIndeterminate(true);
			progressDialog1.setCancelable(true);
			dialog = progressDialog1;
			break;
		case 10:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("确定提醒此人?");
			builder.setNeutralButton("确定", new TripHelp3InviteSmsListener(this))
					.setNegativeButton("取消",
							new TripHelp3IgnoreClickListenerD(this));
			dialog = builder.show();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Managed dialogs are created once and then reused. This refreshes dialog 4 with the current
	 * dialogMessage on each show.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 4:
			((AlertDialog) dialog).setMessage(dialogMessage);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// 退出
		if (!sysApplication.isLoggedIn()) {
			// The top activity is finished before super.onResume whenever the user is not logged
			// in.
			ActivityStack.getInstance().finishTop();
		}
		super.onResume();
	}

}
