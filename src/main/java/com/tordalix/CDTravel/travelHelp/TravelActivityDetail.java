/*
 * Shows one festival event, passed by the launching screen as a serialized map under "map" plus a
 * "type" string. onCreate binds the text views, sizes the title by its length, stamps the request
 * time and starts an ActivityDetailTask. Dialog 0 is the cancelable progress dialog and dialog 3
 * the message dialog. Cancelling the progress dialog or pressing back cancels the task, and
 * clickFav saves the shown event to the favourites store.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import db.AnnouncementStore;
import db.FavoriteStore;

import java.util.Date;
import java.util.HashMap;

public class TravelActivityDetail extends M1Activity {
	ActivityDetailTask loadTask;

	String titleText = "";
	String messageText = "";
	TextView startTimeView;
	TextView contentView;
	TextView feeView;
	TextView endTimeView;
	TextView addressView;
	String requestTime = "0";
	String localVersion = "-1";
	AnnouncementStore favoriteHelper;
	HashMap extras = new HashMap();
	HashMap detailMap;
	String typeCode = "";

	/**
	 * The favorite is saved under this class and the "节庆活动" label, with the "Id" and "Name" keys
	 * of detailMap, so a favorite opens in TravelActivityDetail.
	 */
	public void clickFav(View v) {
		// The store is opened for this one save and closed right after it.
		FavoriteStore store = new FavoriteStore(k);
		store.saveFavorite("com.tordalix.CDTravel",
				"com.tordalix.CDTravel.travelHelp.TravelActivityDetail", "节庆活动",
				(String) detailMap.get("Id"), (String) detailMap.get("Name"));
		store.close();
		Toast.makeText(k, "加入最爱成功！", 1000).show();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_travelactivity_detail);
		ActivityStack acm = ActivityStack.getInstance();
		acm.push(this);

		// The intent must carry extras holding a HashMap under "map" whose "Name" is a String;
		// with no extras getExtras() returns null and this line throws.
		detailMap = (HashMap) getIntent().getExtras().getSerializable("map");
		typeCode = getIntent().getExtras().getString("type");
		favoriteHelper = new AnnouncementStore(this);

		startTimeView = (TextView) findViewById(R.id.startUtc);
		contentView = (TextView) findViewById(R.id.Txt1);
		feeView = (TextView) findViewById(R.id.fee);
		endTimeView = (TextView) findViewById(R.id.endUtc);
		addressView = (TextView) findViewById(R.id.addr);

		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		String TypeText = (String) detailMap.get("Name");
		title_textView.setText(CommonUtils.toSpannable(TypeText));

		// Longer names get smaller text, and the >13 branch matches only length 14. For example, a
		// 12-character name falls to >10 and gets 18sp, while six characters or fewer keep the
		// layout's size.
		if (TypeText.length() > 14) {
			title_textView.setTextSize(14.0F);
		} else if (TypeText.length() > 13) {
			title_textView.setTextSize(16.0F);
		} else if (TypeText.length() > 10) {
			title_textView.setTextSize(18.0F);
		} else if (TypeText.length() > 8) {
			title_textView.setTextSize(20.0F);
		} else if (TypeText.length() > 6) {
			title_textView.setTextSize(22.0F);
		}

		// Millisecond timestamp as a decimal string, set before the task is started.
		requestTime = String.valueOf(new Date().getTime());

		// Kept in loadTask so the back key and the progress dialog's cancel listener can stop it.
		loadTask = new ActivityDetailTask(this);
		loadTask.execute("");

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			ProgressDialog dlg = new ProgressDialog(this);
			dialog = dlg;
			dlg.setMessage(getString(R.string.log_progress));
			dlg.setIndeterminate(true);
			// Cancelable, so back on the dialog fires TravelDetailCancelListener, which cancels
			// the task and closes the screen.
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new TravelDetailCancelListener(this));
			break;

		// Dialog 3 shows result as it is when the dialog is first created.
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					result);
			builder.setPositiveButton(getString(R.string.log_yes),
					new DismissClickListener(this));
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// cancel(true) also interrupts the task's worker thread if it is running; the key
			// still goes to the superclass afterwards.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
