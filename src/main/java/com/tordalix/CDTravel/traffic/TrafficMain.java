/*
 * Paged list screen for traffic reports. It starts a load task when created, and starts a new one
 * for each further page, query or "more" tap, cancelling the previous task each time. The paging
 * and query state lives in this activity's fields. The load task and list listeners are each given
 * this activity. Dialog 0 is a progress spinner that cannot be cancelled the usual way and gets a
 * key listener instead. Dialog 3 shows errorMessage with a button wired to a refresh listener.
 */
package com.tordalix.CDTravel.traffic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class TrafficMain extends M1Activity implements
		OnLoadMoreListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_traffic_main);
		// The activity is pushed on the shared ActivityStack after its layout is set.
		ActivityStack.getInstance().push(this);
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils
				.toSpannable("交通路况"));
		blueListBg = getResources().getDrawable(R.drawable.blue_list);
		whiteListBg = getResources().getDrawable(R.drawable.white_list);
		this.queryEdit = (EditText) findViewById(R.id.ET_1);
		this.pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new TrafficItemClickListener(this));
		pullDownView.setLoadMoreListener(this);
		loadTask = new TrafficListLoadTask(this);
		// The first load runs with pageIndex 1, as set in the constructor.
		loadTask.execute(new String[] { "" });
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progressdialog = new ProgressDialog(this);
			dialog = progressdialog;
			progressdialog.setMessage(getString(R.string.log_progress));
			progressdialog.setIndeterminate(true);
			// Not cancelable, so leaving the spinner goes through the key listener set next.
			progressdialog.setCancelable(false);
			progressdialog.setOnKeyListener(new CancelOnBackKeyListener(this));
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					errorMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new RefreshListClickListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onLoadMore() {
		// Each pull for more asks for the next page; for example, after the first load pageIndex
		// goes from 1 to 2.
		pageIndex += 1;
		System.out.println("PageIndex" + pageIndex);
		// The previous task is cancelled before a replacement starts.
		CommonUtils.cancelTask(loadTask);
		loadTask = new TrafficListLoadTask(this);
		loadTask.execute(new String[] { "" });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any running load before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClickQuery(View v) {
		queryText = queryEdit.getText().toString();
		// A blank query does nothing; a real query clears the list and reloads from page 1.
		if (!queryText.trim().equals("")) {
			// Old rows are removed and the adapter is told right away, so the list empties before
			// the new results arrive.
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			pageIndex = 1;
			loadTask.cancel(true);
			loadTask = new TrafficListLoadTask(this);
			loadTask.execute(new String[] { "" });
		}
	}

	public void clickMore(View v) {
		// Does the same paging as onLoadMore but cancels the task directly.
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new TrafficListLoadTask(this);
		loadTask.execute(new String[] { "" });
	}

	TrafficListAdapter adapter;
	Drawable blueListBg;
	EditText queryEdit;
	String errorMessage;
	ListView listView;
	List items;
	TrafficListLoadTask loadTask;
	int pageIndex;
	int pageOffset;
	String queryCode;
	String queryText;

	PullDownView pullDownView;
	Drawable whiteListBg;

	/**
	 * Opens the map view of the same data in a new task and closes this list.
	 */
	public void forMap(View v) {
		CommonUtils.startActivityInNewTask(activityContext, TrafficMainForMap.class);
		finish();
	}

	/**
	 * Page 1, an empty query and an empty item list. The backgrounds are loaded later in onCreate.
	 */
	public TrafficMain() {
		super();
		pageIndex = 1;
		pageOffset = 0;
		queryCode = "";
		errorMessage = "";
		blueListBg = null;
		whiteListBg = null;
		queryText = "";
		items = new ArrayList();
	}
}
