/*
 * Collects invitees for an existing trip and submits them. The trip arrives as a serialized
 * TraceInfo extra named traceBean. addUser checks the mobile and email fields and appends each
 * pair as a HashMap to userList. toLinkList opens the contact picker, and onActivityResult copies
 * the picked contact's first phone number and email into those fields. addTrv starts
 * AddJoinInviteTask only when userList has entries, and buildTrackXml turns the trip id and every
 * collected pair into an XML body; dialogs are built lazily by id in onCreateDialog, each with its
 * own listener class.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.model.TraceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AddJoinActivity extends M1Activity {

	ListView listView;
	AddJoinMemberAdapter userAdapter;
	EditText mobileInput, emailInput;

	/**
	 * Replaced in onCreate by the traceBean extra, so the empty instance only matters before
	 * onCreate runs.
	 */
	TraceInfo traceBean = new TraceInfo();
	/**
	 * Each entry is a HashMap with keys "Mobile" and "Email"; list order is the order of
	 * TracklineUserData elements in buildTrackXml.
	 */
	List userList = new ArrayList();
	/**
	 * dialogMessage is read only when dialog 4 is first built, because Activity-managed dialogs
	 * are created once per id and then reused.
	 */
	String responseCode = "", dialogMessage = "", statusText;

	/**
	 * With no invitees only a toast is shown; otherwise each click runs a new AddJoinInviteTask.
	 */
	public void addTrv(View v) {
		if (userList.size() == 0) {
			Toast.makeText(context, "未添加邀请人", 1000).show();
		} else {
			new AddJoinInviteTask(this).execute(new String[] { "" });
		}
	}

	/**
	 * An empty mobile after trim shows dialog -2 and adds nothing. A mobile equal to the logged-in
	 * alias, or an empty email, only triggers a toast, and the entry is still added. A non-empty
	 * email failing the pattern shows dialog -3 and returns without adding. Stored values are the
	 * untrimmed field text.
	 */
	public void addUser(View v) {
		String mobile = this.mobileInput.getText().toString();
		String email = this.emailInput.getText().toString();

		if (mobile.trim().equals("")) {
			showDialog(-2);// 显示提示框
		} else {
			if (mobile.trim().equals(sysApplication.getUserSession(context).getMobileAlias()))
				Toast.makeText(context, "所添加的号码为此登录号码", 1000).show();

			Pattern pattern = Pattern
					.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

			if (email.trim().equals(""))
				Toast.makeText(context, "你未填写邮箱", 1000).show();
			else if (!pattern.matcher(email.trim()).matches()) {
				showDialog(-3);// 显示提示框
				return;
			}

			// These keys must match the ones buildTrackXml reads back.
			HashMap hashmap = new HashMap();
			hashmap.put("Mobile", mobile);
			hashmap.put("Email", email);
			this.userList.add(hashmap);
			this.mobileInput.setText("");
			this.emailInput.setText("");
			userAdapter.notifyDataSetChanged();
		}
	}

	// escapes characters that would break the generated XML
	private static String escapeXml(String text) {
		// A null value passes through unchanged, so it is concatenated into the XML as the text
		// "null".
		if (text == null)
			return null;
		// '&' is replaced first; otherwise the '&' produced for '<' and the others would be
		// escaped again into "&amp;lt;". For example, "a&b<c" becomes "a&amp;b&lt;c".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Builds the body by plain string concatenation: a declaration, then Data holding TrackId and
	 * a TracklineUser element with one TracklineUserData per list entry. With two invitees there
	 * are two child elements in list order; with none, TracklineUser is empty. The track id is
	 * inserted as getId() returns it.
	 */
	public final String buildTrackXml() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		String trackXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		trackXml = trackXml + "<Data>";
		trackXml = trackXml + "<TrackId>" + traceBean.getId() + "</TrackId>";
		trackXml = trackXml + "<TracklineUser>";
		for (int i = 0; i < userList.size(); i++) {
			// The cast relies on every entry having been added by addUser as a HashMap.
			HashMap item = (HashMap) userList.get(i);
			trackXml = trackXml + "<TracklineUserData>";
			trackXml = trackXml + "<Mobile>"
					+ escapeXml((String) item.get("Mobile")) + "</Mobile>";
			trackXml = trackXml + "<Email>" + escapeXml((String) item.get("Email"))
					+ "</Email>";
			trackXml = trackXml + "</TracklineUserData>";
		}
		trackXml = trackXml + "</TracklineUser>";
		trackXml = trackXml + "</Data>";

		return trackXml;
	}

	/**
	 * Both inputs are cleared for every result before anything else. On RESULT_OK it reads the
	 * picked contact's _ID, then queries the phone and email tables for rows with that CONTACT_ID.
	 * Any exception, such as a null data intent, is printed and leaves the fields empty.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mobileInput.setText("");
		emailInput.setText("");

		if (resultCode == Activity.RESULT_OK) {
			try {
				ContentResolver contentResolver = getContentResolver();
				Uri uri = data.getData();

				// managedQuery ties the cursor's lifecycle to the activity, so it is not closed
				// here.
				Cursor cursor = managedQuery(uri, null, null, null, null);
				cursor.moveToFirst();
				String username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				CommonUtils.doNothing();
				String contactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));
				// The contact id is concatenated straight into the selection, with no selection
				// arguments.
				Cursor phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = " + contactId, null, null);

				Cursor emailCur = contentResolver
						.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = " + contactId, null, null);
				// Only the first matching row is used, so a contact with several numbers yields
				// the first one returned.
				if (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					Log.d("usernumber", usernumber);
					mobileInput.setText(new StringBuilder(String
							.valueOf(usernumber)).toString());
					Log.d("11111", "et2");
				}
				if (emailCur.moveToNext()) {
					String useremail = emailCur
							.getString(emailCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					// A null email becomes an empty string before it reaches setText.
					if (useremail == null)
						useremail = "";
					CommonUtils.doNothing();
					emailInput.setText(useremail);
					Log.d("11111", "et3");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registers the screen on the app-wide ActivityStack and empties the application's shared
	 * contact list. It then reads the traceBean extra, which throws if the intent carries no
	 * extras, and binds the adapter before looking up the two inputs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_mytrip_join);

		sysApplication.getContactList().clear();

		traceBean = (TraceInfo) getIntent().getExtras().getSerializable(
				"traceBean");
		TextView title = (TextView) this.findViewById(R.id.txtTitle);
		title.setText(CommonUtils.toSpannable(traceBean.getName()));
		if (traceBean.getName().length() > 14) {
			title.setTextSize(14);
		} else if (traceBean.getName().length() > 13) {
			title.setTextSize(16);
		} else if (traceBean.getName().length() > 10) {
			title.setTextSize(18);
		} else if (traceBean.getName().length() > 8) {
			title.setTextSize(20);
		} else if (traceBean.getName().length() > 6) {
			title.setTextSize(22);
		}
		title.setTextSize(20);

		listView = (ListView) findViewById(R.id.listView);

		// userList is still empty here, so the adapter receives a zero-length array.
		String[] temp = new String[userList.size()];
		userAdapter = new AddJoinMemberAdapter(AddJoinActivity.this,
				AddJoinActivity.this, temp);
		listView.setAdapter(userAdapter);

		mobileInput = (EditText) findViewById(R.id.ET_2);
		emailInput = (EditText) findViewById(R.id.ET_3);
	}

	/**
	 * onCreateDialog runs once per id, the first time showDialog asks for it. Id 0 is a cancelable
	 * progress spinner, -1, -2, -3 and 4 are alerts with one button, and 6 and 10 offer two
	 * choices. Ids 6 and 10 use builder.show(), which displays the dialog before returning it;
	 * unknown ids go to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.log_commit));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new AddJoinCancelListener(this));
		} else if (id == -1) {
			// 返回确定按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_addname));
			builder.setPositiveButton(getString(R.string.log_yes),
					new AddJoinConfirmListener(this));
			dialog = builder.create();
		} else if (id == -2) {
			// 确定填写号码的对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_phone));
			builder.setPositiveButton(getString(R.string.log_yes),
					new AddJoinCloseListener(this));
			dialog = builder.create();
		} else if (id == -3) {
			// 返回确定按钮
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					"邀请人电子邮件不能为空");
			builder.setPositiveButton("确定", new AddJoinIgnoreListener(this));
			dialog = builder.create();
		} else if (id == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new AddJoinFinishListener(this));
			dialog = builder.create();
		} else if (id == 6) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("加入行程成功,"+"是否發送短信給受邀者？");
			builder.setNeutralButton("确定", new AddJoinSendMembersListener(
					this)).setNegativeButton("取消",
					new AddJoinResetListener(this));
			dialog = builder.show();
		} else if (id == 10) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.log_tixing));
			builder.setNeutralButton(getString(R.string.log_yes),
					new AddJoinSmsInviteListener(this)).setNegativeButton(
					getString(R.string.log_no),
					new AddJoinSkipListener(this));
			dialog = builder.show();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * An empty mobile field shows dialog -2; otherwise dialog 10 asks whether to send the SMS
	 * invitation.
	 */
	public void sendMsg(View v) {
		if (this.mobileInput.getText().toString().trim().equals("")) {
			this.showDialog(-2);
		} else {
			this.showDialog(10);
		}
	}

	/**
	 * The picker result comes back through onActivityResult with request code 0.
	 */
	public void toLinkList(View v) {
		// 获取链接人列表
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 0);
	}
}
