/*
 * Lists travel news or notices, chosen by the "type" extra, in a PullDownView filled page by page
 * by AnnListTask. typeCode "1" picks the news title and any other value the notice title.
 * pageIndex starts at 1; onLoadMore and clickMore advance it, and btnClickQuery resets it and
 * empties items. Each of these replaces loadTask with a new task after cancelling the old one, and
 * row taps go to AnnListItemClickListener.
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

public class TravelAnnList extends M1Activity implements OnLoadMoreListener {
	PullDownView pullDownView;
	ListView listView;
	AnnListAdapter adapter;
	AnnListTask loadTask;

	int pageStart = 0;
	int pageIndex = 1;
	int pageTotal = 0;
	String statusText = "";
	String messageText = "";
	Drawable blueDrawable = null;
	Drawable whiteDrawable = null;
	List items = new ArrayList();

	String typeCode = "";
	String titleText = "";

	@Override
	public void onLoadMore() {
		// Called through the PullDownView registration in onCreate. A new AnnListTask is needed
		// because an AsyncTask instance can run only once.
		pageIndex++;
		System.out.println("PageIndex" + pageIndex);
		CommonUtils.cancelTask(loadTask);
		loadTask = new AnnListTask(this);
		loadTask.execute("");
	}

	public void btnClickQuery(View v) {
		// A fresh query restarts at page 1; items is cleared and the adapter notified so old rows
		// vanish at once.
		pageIndex = 1;
		items.clear(); // 清除数据源
		// adapter is never assigned in this class and starts null, hence the check.
		if (adapter != null) adapter.notifyDataSetChanged();
		loadTask.cancel(true);
		loadTask = new AnnListTask(this);
		loadTask.execute("");
	}

	public void clickMore(View v) {
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new AnnListTask(this);
		loadTask = new AnnListTask(this);
		loadTask.execute("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_announcement_main);
		ActivityStack acm = ActivityStack.getInstance();
		acm.push(this);

		// The launcher must put "type"; TravelHelpMain sends "1" or "2". Without it getString
		// returns null and the equals call below throws.
		typeCode = getIntent().getExtras().getString("type");

		if (typeCode.equals("1"))
			titleText = "旅游新闻";
		else
			titleText = "旅游公告";

		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		title_textView.setText(CommonUtils.toSpannable(titleText));

		// Alternating row backgrounds are kept in the inherited evenBackground and oddBackground
		// fields.
		evenBackground = this.getResources().getDrawable(R.drawable.blue_list);
		oddBackground = this.getResources().getDrawable(R.drawable.white_list);
		pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new AnnListItemClickListener(this));
		// Lets the PullDownView call onLoadMore for the next page.
		pullDownView.setLoadMoreListener(this);

		CommonUtils.cancelTask(loadTask);
		loadTask = new AnnListTask(this);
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
			// Cancelling the progress dialog is handled by AnnListCancelListener.
			dlg.setOnCancelListener(new AnnListCancelListener(this));
			break;

		// This dialog displays result and is confirmed via AnnListDialogClickListener.
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					result);
			builder.setPositiveButton(getString(R.string.log_yes),
					new AnnListDialogClickListener(this));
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
			// Stops the running load, interrupting it if needed, before default back handling.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
