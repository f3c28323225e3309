/*
 * Lists travel-introduction categories as a tree that is browsed one level at a time.
 * RecmdMainTask fetches a page of categories, adds every row to allItems and the root rows (PId
 * "0") to topItems, and rebuilds the adapter, which draws only topItems.
 * RecmdMainItemClickListener replaces topItems with a clicked row's children, or opens
 * RecmdDataList for a leaf. loadTask holds the current task so the back key, the progress dialog's
 * cancel and the reload buttons can stop it.
 */
package com.tordalix.CDTravel.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游介绍列表
 */
public class RecmdMain extends M1Activity {

	RecmdMainTask loadTask;

	RecmdMainAdapter adapter;

	ListView listView;

	Button moreButton;

	/**
	 * A 1-based page index that the task sends as PageIndex. The list scrolls to row (page - 1) *
	 * 10, so page 3 scrolls to row 20.
	 */
	int page = 1;

	/**
	 * PageCount from the latest reply; the More footer is visible only while page is below it.
	 */
	int pageCount = 0;

	String resultCode = "";

	String resultMessage = "";

	Drawable blueBackground = null;

	Drawable whiteBackground = null;

	/**
	 * Every category row loaded so far, accumulated across pages; children are looked up here by
	 * PId.
	 */
	List allItems = new ArrayList();

	/**
	 * The rows currently displayed: root rows at first, then the children of whichever row was
	 * last expanded.
	 */
	List topItems = new ArrayList();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_announcement_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		TextView title = (TextView) super.findViewById(R.id.txtTitle);
		title.setText(CommonUtils.toSpannable("旅游介绍"));

		blueBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = getResources().getDrawable(R.drawable.white_list);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new RecmdMainItemClickListener(this));

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View moreView = inflater.inflate(R.layout.more, null, false);
		moreButton = (Button) moreView.findViewById(R.id.btn_more);
		// The footer is added before any adapter is set, which older Android ListView versions
		// require.
		listView.addFooterView(moreView);

		loadTask = new RecmdMainTask(this);
		loadTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.log_progress));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new RecmdMainCancelListener(this));
			return dialog;
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message is the reply's Result text, which the task copies into resultMessage
			// just before it calls showDialog(3).
			builder.setTitle(getString(R.string.log_title)).setMessage(
					resultMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new RecmdMainClickListener(this));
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

	/**
	 * Starts again from page 1 and empties allItems and topItems.
	 */
	public void btnClickQuery(View v) {
		page = 1;
		allItems.clear();
		topItems.clear();
		// The old task is cancelled first, so its onPostExecute does not run and cannot add rows
		// to the lists that were just cleared.
		loadTask.cancel(true);
		loadTask = new RecmdMainTask(this);
		loadTask.execute("");
	}

	public void clickMore(View v) {
		// Both lists are kept, so the next page's rows are appended to them. page is raised before
		// the new task starts because loadSortList reads it for PageIndex.
		page++;
		loadTask.cancel(true);
		loadTask = new RecmdMainTask(this);
		loadTask.execute("");
	}
}
