/*
 * Shows a paged list of scenic spots, marks which ones have video, and lets the user filter by
 * area rank, address and sort order, search by keyword or look only nearby. The activity holds all
 * query and list state: spots, pageIndex, keyword, distance and the selected filters.
 * ScenicVideoLoadTask reads this state to build each request and appends the reply rows to spots.
 * Every new search or filter resets pageIndex to 1, clears spots, cancels the running task and
 * starts a fresh one. Load-more keeps the rows and only raises pageIndex. Filter pickers return
 * through onActivityResult, keyed on result codes 1, 2 and 4.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.AppConfig;
import model.FilterOption;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class ScenicVideo extends M1Activity implements OnLoadMoreListener {

	int state = 0;// 状态
	/**
	 * One-based page the next load asks for; the load task lowers it again when a page fails or is
	 * cancelled.
	 */
	int pageIndex = 1;
	/**
	 * Taken from the PageCount element of each successful reply.
	 */
	int pageCount = 0;
	/**
	 * Sent as the Distance parameter; -1 means no distance limit and btnNear sets 5.
	 */
	int distance = -1;
	/**
	 * Filled by the load task from the reply's Code and Result elements; the message is what
	 * dialog 3 shows.
	 */
	String responseCode = "";
	String responseMessage = "";
	String keyword = "";
	PullDownView pullDownView;
	ListView listView;
	ScenicVideoAdapter adapter;
	/**
	 * Placeholder image for rows whose picture has not loaded yet, plus the two alternating row
	 * backgrounds, all decoded once here instead of per row.
	 */
	Bitmap defaultBitmap = null;
	Drawable blueBackground = null;
	Drawable whiteBackground = null;
	EditText searchEdit;

	/**
	 * One HashMap per returned List element, accumulated across pages; the adapter's row count is
	 * this list's size.
	 */
	List spots = new ArrayList();
	/**
	 * Starts with the "全部" entry (value -1), followed by the AreaRank regions; it is passed to the
	 * picker and used by the adapter to turn a Rank number into a name.
	 */
	List areaOptions = new ArrayList();
	List distanceOptions = new ArrayList();
	/**
	 * These values are sent as SAreaRank, AddrCode and OrderType.
	 */
	FilterOption selectedArea = new FilterOption();
	FilterOption selectedAddress = new FilterOption();
	FilterOption selectedOrder = new FilterOption();
	LinearLayout buttonRowLayout;
	Button areaButton;
	Button addressButton;
	Button commentButton;
	/**
	 * Read from the "resultCode" extra, with -1 when the extra is absent.
	 */
	int requestCode = -1;
	AppConfig location;
	SysApplication app;
	/**
	 * The task currently in flight; each reload replaces it, and onCancelled compares itself with
	 * this field.
	 */
	ScenicVideoLoadTask loadTask;

	// 点击事件
	View.OnClickListener clickListener=new ScenicVideoClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_scenic_main);
		ActivityStack.getInstance();
		// Registered on the shared activity stack so it can be finished with the others.
		ActivityStack.push(this);
		try {
			requestCode = getIntent().getIntExtra("resultCode", -1);
		} catch (Exception ex) {
			requestCode = -1;
		}
		app = (SysApplication) this.getApplication();
		location = app.getConfig();
		final TextView title = (TextView) this.findViewById(R.id.txtTitle);
		title.setText(CommonUtils.toSpannable("景区视频"));
		buttonRowLayout = (LinearLayout) findViewById(R.id.lineBtn);
		areaButton = (Button) findViewById(R.id.btn1);
		addressButton = (Button) findViewById(R.id.btn2);
		commentButton = (Button) findViewById(R.id.btn3);
		
		// 景区级别
		FilterOption areaList = new FilterOption();
		// The "全部" option with value -1 is the default area rank and the first picker entry.
		areaList.setType("AreaRank");
		areaList.setName("全部");
		areaList.setValue("-1");
		areaOptions.add(areaList);
		// The "其他" region is given value "0" on the shared application object, so a spot whose
		// Rank is 0 maps to it in the adapter.
		for (int i = 0; i < app.getRegions().size(); i++) {
			if (((FilterOption) app.getRegions().get(i)).getType().trim().equals(
					"AreaRank")) {
				if (((FilterOption) app.getRegions().get(i)).getName().trim().equals(
						"其他"))
					((FilterOption) app.getRegions().get(i)).setValue("0");
				areaOptions.add(((FilterOption) app.getRegions().get(i)));
			}
		}
		// 距离
		distanceOptions.add(areaList);
		// Same filtering for distance regions, where "其他" gets an empty value; the list also
		// starts with the "全部" option.
		for (int i = 0; i < app.getRegions().size(); i++) {
			if (((FilterOption) app.getRegions().get(i)).getType().trim().equals(
					"SAreaDistance")) {
				if (((FilterOption) app.getRegions().get(i)).getName().trim().equals(
						"其他"))
					((FilterOption) app.getRegions().get(i)).setValue("");
				distanceOptions.add(((FilterOption) app.getRegions().get(i)));
			}
		}
		// Address and order share one option with an empty value; the load task turns an empty
		// order into "1".
		selectedArea = areaList;
		FilterOption addrList = new FilterOption();
		addrList.setType("AreaRank");
		addrList.setName("全部");
		addrList.setValue("");
		selectedAddress = addrList;
		selectedOrder = addrList;
		areaButton.setOnClickListener(clickListener);
		addressButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);

		// 所有不变的背景都提前存好
		defaultBitmap = (((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.scenic_img_bg))).getBitmap());
		blueBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = getResources().getDrawable(R.drawable.white_list);

		searchEdit = (EditText) findViewById(R.id.ET_1);
		pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		// Rows supply their own alternating backgrounds, so the divider is removed.
		listView.setDivider(null);
		listView.setOnItemClickListener(new ScenicVideoItemClickListener(this));
		// Pulling past the end calls onLoadMore below.
		pullDownView.setLoadMoreListener(this);
		// 执行异步任务
		loadTask = new ScenicVideoLoadTask(this,(byte)0);
		// The first load runs with pageIndex 1, so onPreExecute shows progress dialog 0.
		loadTask.execute("");
	}

	/**
	 * 加载更多信息
	 */
	@Override
	public final void onLoadMore() {
		// The page is raised before the new task starts so the task requests it; existing rows
		// stay and the new page is appended.
		pageIndex++;
		System.out.println("PageIndex" + pageIndex);
		CommonUtils.cancelTask(loadTask);
		loadTask = new ScenicVideoLoadTask(this,(byte)0);
		loadTask.execute("");
	}

	/**
	 * 查询按钮
	 */
	public void btnClickQuery(View view) {
		// A plain query drops any nearby limit and restarts from page 1 with an empty list; the
		// notify clears old rows at once.
		distance = -1;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		spots.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// 执行异步任务
		loadTask.cancel(true);
		loadTask = new ScenicVideoLoadTask(this,(byte)0);
		loadTask.execute("");
	}

	/**
	 * 查找附近按钮
	 */
	public void btnNear(View view) {
		// Same reset as a query, but with a 5 distance limit.
		distance = 5;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		spots.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// 执行异步任务
		loadTask.cancel(true);
		loadTask = new ScenicVideoLoadTask(this,(byte)0);
		loadTask.execute("");
	}

	/**
	 * 加载更多按钮
	 */
	public void clickMore(View view) {
		// Same as onLoadMore, for the on-screen more button.
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new ScenicVideoLoadTask(this,(byte)0);
		loadTask.execute("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 comes from the area-rank picker; the chosen option arrives as the "Common"
		// extra. Each branch below updates one selection and its button label, then restarts from
		// page 1.
		if (resultCode == 1) {
			selectedArea = (FilterOption) data.getSerializableExtra("Common");
			selectedArea.getValue();
			CommonUtils.doNothing();
			areaButton.setText(selectedArea.getName());
			keyword = searchEdit.getText().toString();
			pageIndex = 1;
			spots.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// 执行异步任务
			loadTask.cancel(true);
			loadTask = new ScenicVideoLoadTask(this,(byte)0);
			loadTask.execute("");
		}
		// Result 2 comes from the address picker.
		if (resultCode == 2) {
			selectedAddress = (FilterOption) data
					.getSerializableExtra("Common");
			addressButton.setText(selectedAddress.getName());
			keyword = searchEdit.getText().toString();
			pageIndex = 1;
			spots.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// 执行异步任务
			loadTask.cancel(true);
			loadTask = new ScenicVideoLoadTask(this,(byte)0);
			loadTask.execute("");
		}
		// Result 4 comes from the sort-order picker.
		if (resultCode == 4) {
			selectedOrder = (FilterOption) data.getSerializableExtra("Common");
			commentButton.setText(selectedOrder.getName());
			keyword = searchEdit.getText().toString();
			pageIndex = 1;
			spots.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// 执行异步任务
			loadTask.cancel(true);
			loadTask = new ScenicVideoLoadTask(this,(byte)0);
			loadTask.execute("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the page-1 progress dialog, which ignores outside cancel but reacts to back
		// through ScenicVideoKeyListener; id 1 is the empty-reply error that closes the screen; id
		// 3 shows the server's message.
		switch (id) {
		case 0: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.log_progress));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new ScenicVideoKeyListener(this));
			return dialog;
		}
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_3gerror));
			builder.setPositiveButton(getString(R.string.log_yes),
					new ScenicVideoExitListener(this));
			return builder.create();
		}
		case 3: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					responseMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new ScenicVideoRetryListener(this));
			return builder.create();
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the pending load before the default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);

	}
}
