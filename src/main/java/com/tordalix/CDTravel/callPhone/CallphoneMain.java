/*
 * Activity for searching and dialing common phone numbers. onCreate wires the pull-down list and
 * starts the first CallphoneListTask. A search, the more button and pull-to-load each change
 * pageIndex or queryName and start a new task, which appends to items and rebuilds the adapter.
 * listTask holds the latest task, and each start cancels the previous one first. Dialog 0 is the
 * cancellable progress dialog, dialog 3 shows the service's result text, and dialog 7 confirms a
 * call to selectedPhone.
 */
package com.tordalix.CDTravel.callPhone;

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

/**
 *      
 * 类名称：CallphoneMain    
 * 类描述：常用电话
 *      
 */
public class CallphoneMain extends M1Activity implements OnLoadMoreListener {

	/**
	 * One-based page to request; the list task steps it back after a failed page or a
	 * cancellation, but never below 1.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	String code = "";
	String result = "";
	/**
	 * Holds maps with Name and Phone, accumulated across pages; a new search clears it.
	 */
	List items = new ArrayList();
	EditText queryInput;
	Drawable blueBackground = null;
	Drawable whiteBackground = null;
	ListView listView;
	CallphoneAdapter adapter;
	String selectedPhone;
	String statusText = "";
	String hintText = "";
	String errorText = "";
	CallphoneListTask listTask;
	String queryName = "";
	PullDownView pullDownView;

	public CallphoneMain() {
	}

	@Override
	public void onLoadMore() {
		// The page is bumped before the task starts because the task reads pageIndex when it
		// builds its request, and it undoes the bump on failure.
		pageIndex++;
		System.out.println("PageIndex" + pageIndex);
		CommonUtils.cancelTask(listTask);
		listTask = new CallphoneListTask(this);
		listTask.execute(new String[] { "" });
	}

	/**
	 * A new search restarts at page 1 with an empty list, cleared and redrawn before the request
	 * so old rows do not linger while it loads.
	 */
	public void btnClickQuery(View view) {
		queryName = queryInput.getText().toString();
		pageIndex = 1;
		items.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// A cancelled AsyncTask skips onPostExecute, so the old task's late result is never
		// appended to the cleared list.
		listTask.cancel(true);
		
		listTask=new CallphoneListTask(this);
		listTask.execute(new String[] { "" });
	}

	public void clickMore(View view) {
		pageIndex++;
		listTask.cancel(true);
		
		listTask=new CallphoneListTask(this);
		listTask.execute(new String[] { "" });
	}

	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.fl_callphone_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		// 定义列表背景 drawable
		blueBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = getResources().getDrawable(R.drawable.white_list);
		
		//设置标题
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("常用电话"));

		queryInput = (EditText) findViewById(R.id.ET_1);
		
		pullDownView = ((PullDownView) findViewById(R.id.listView));
		
		listView= pullDownView.getListView();
		
		listView.setDivider(null);

		listView.setOnItemClickListener(new CallphoneItemClickListener(this));
		pullDownView.setLoadMoreListener(this);

		listTask = new CallphoneListTask(this);

		listTask.execute(new String[] { "" });
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// The back key stops the running list task.
		if (i == KeyEvent.KEYCODE_BACK) {
			listTask.cancel(true);
		}
		return super.onKeyDown(i, keyevent);
	}

	/**
	 * Each dialog id is built once and reused by showDialog until removeDialog discards it, so
	 * dialog 3 keeps the message it had when built.
	 */
	protected Dialog onCreateDialog(int i) {
		Object obj = null;
		ProgressDialog progressdialog;
		AlertDialog.Builder builder;

		if (i == 0) {

			progressdialog = new ProgressDialog(this);
			obj = progressdialog;
			progressdialog.setMessage(getString(R.string.log_progress));
			progressdialog.setIndeterminate(true);
			// Cancelable, so the back key cancels it and CallphoneCancelListener then stops the
			// task and closes the screen.
			progressdialog.setCancelable(true);

			progressdialog
					.setOnCancelListener(new CallphoneCancelListener(this));

		} else if (i == 3) {

			builder = new AlertDialog.Builder(this);

			obj = builder;
			builder.setTitle(getString(R.string.log_title)).setMessage(result);

			builder.setPositiveButton(getString(R.string.log_yes),
					new CallphoneDialogClickListener(this));

			obj = builder.create();

		} else if (i == 7) {
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.log_title));
			obj = builder;
			builder.setMessage((new StringBuilder(getString(R.string.log_call)))
					.append(selectedPhone).append("?").toString());
			builder.setNeutralButton(getString(R.string.log_yes),
					new DialogCallClickListener(this)).setNegativeButton(
					getString(R.string.log_no), null);
			obj = builder.show();
		}

		else {
			obj = super.onCreateDialog(i);
		}

		return ((Dialog) (obj));
	}
}
