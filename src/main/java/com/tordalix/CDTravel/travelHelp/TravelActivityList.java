/*
 * Lists festival events page by page in a PullDownView, fetching each page with a new
 * ActivityListTask. pageIndex starts at 1; onLoadMore and clickMore step it forward, and
 * btnClickQuery resets it and empties items before refetching. btnClickQuery, clickMore and the
 * back key cancel the current loadTask, while onLoadMore hands it to CommonUtils.cancelTask first.
 * Row taps go to ActivityListItemClickListener.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

public class TravelActivityList extends M1Activity implements OnLoadMoreListener {
	PullDownView pullDownView;
	ListView listView;
	ActivityListAdapter adapter;
	ActivityListTask loadTask;

	int pageStart = 0;
	int pageIndex = 1;
	int pageTotal = 0;
	String titleText = "";
	String messageText = "";
	Drawable blueDrawable = null;
	Drawable whiteDrawable = null;
	List items = new ArrayList();

	@Override
	public void onLoadMore() {
		// Called through the PullDownView registration in onCreate. A new task object is built
		// because an AsyncTask instance can be executed only once.
		pageIndex++;
		System.out.println("PageIndex" + pageIndex);
		CommonUtils.cancelTask(loadTask);
		loadTask = new ActivityListTask(this);
		loadTask.execute("");
	}

	public void btnClickQuery(View v) {
		// Back to the first page, with rows cleared and the adapter notified, so the list empties
		// before the new page is requested.
		pageIndex = 1;
		items.clear(); // 清除数据源
		// adapter starts null and is never assigned in this class, so the check avoids calling it
		// before one exists.
		if (adapter != null) adapter.notifyDataSetChanged();
		loadTask.cancel(true);
		loadTask = new ActivityListTask(this);
		loadTask.execute("");
	}

	public void clickMore(View v) {
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new ActivityListTask(this);
		loadTask = new ActivityListTask(this);
		loadTask.execute("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_announcement_main);
		ActivityStack acm = ActivityStack.getInstance();
		acm.push(this);

		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		String TypeText = "节庆活动";
		title_textView.setText(CommonUtils.toSpannable(TypeText));

		// Alternating row backgrounds go into the inherited evenBackground and oddBackground
		// fields.
		evenBackground = this.getResources().getDrawable(R.drawable.blue_list);
		oddBackground = this.getResources().getDrawable(R.drawable.white_list);
		pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		// A null divider removes the lines between rows.
		listView.setDivider(null);
		listView.setOnItemClickListener(new ActivityListItemClickListener(this));
		// Lets the PullDownView call onLoadMore for the next page.
		pullDownView.setLoadMoreListener(this);

		loadTask = new ActivityListTask(this);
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
			dlg.setCancelable(true);
			// Cancelling the progress dialog goes to ActivityListCancelListener.
			dlg.setOnCancelListener(new ActivityListCancelListener(this));
			break;

		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					result);
			builder.setPositiveButton(getString(R.string.log_yes),
					new ActivityListDialogClickListener(this));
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
			// Stops the running page load, interrupting it, before the key reaches the superclass.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
