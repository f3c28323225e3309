/*
 * Shows one travel-introduction detail screen. onCreate finds the title, content and image views
 * and starts a RecmdDataListTask, which fills detailMap and imageUrls off the UI thread and then
 * writes them into those views. Dialog 0 is the progress dialog the task shows while loading, and
 * dialog 3 is the alert it shows on failure. loadTask holds the current task so the back key, the
 * progress dialog's cancel and clickMore can stop it.
 */
package com.tordalix.CDTravel.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 旅游介绍详情
 */
public class RecmdDataList extends M1Activity {

	/**
	 * Replaced on each reload; the back key and the cancel listener cancel whichever task this
	 * field holds at that moment.
	 */
	RecmdDataListTask loadTask;

	int page = 1;

	int pageCount = 0;

	String resultCode = "";

	String resultMessage = "";

	Drawable blueBackground = null;

	Drawable whiteBackground = null;

	/**
	 * Filled by the task with the Id, Name, Content and SortType strings from the service reply;
	 * only Name and Content are shown.
	 */
	HashMap detailMap = new HashMap();

	/**
	 * Image URL strings appended by the task in reply order; the first is displayed and the whole
	 * list goes to the image viewer.
	 */
	ArrayList imageUrls = new ArrayList();

	ImageView imageView;

	TextView titleView;

	TextView contentView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_recmd_detail);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		TextView title = (TextView) super.findViewById(R.id.txtTitle);
		titleView = (TextView) findViewById(R.id.txt_title);
		contentView = (TextView) findViewById(R.id.txt);
		imageView = (ImageView) findViewById(R.id.img);

		title.setText("成都介绍");

		loadTask = new RecmdDataListTask(this);
		loadTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.log_progress));
			dialog.setIndeterminate(true);
			// Cancelling this dialog also cancels the load and finishes the activity through
			// RecmdDataListCancelListener.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new RecmdDataListCancelListener(this));
			return dialog;
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage("");
			builder.setPositiveButton(getString(R.string.log_yes),
					new RecmdDataListClickListener(this));
			return builder.create();
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void clickMore(View v) {
		// The old task is cancelled before the new one starts, so the old task's onPostExecute
		// does not run and cannot overwrite the views.
		page++;
		loadTask.cancel(true);
		loadTask = new RecmdDataListTask(this);
		loadTask.execute("");
	}
}
