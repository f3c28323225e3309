/*
 * Shows a paged, filterable list of places for one category, received as the "common" FilterOption
 * extra, with search, nearby, filter and load-more controls. Each of these paths first sets the
 * shared query fields (keyword, searchType, currentPageIndex, selectedArea, selectedRegion). It
 * then cancels the current pageTask and starts a new PlaceListTask on this activity. New searches
 * reset the page to 1 and clear resultItems first, while load-more only increments the page.
 * Dialog id 0 is a blocking progress dialog and id 3 shows errorMessage, and the Back key cancels
 * the running task.
 */
package com.tordalix.CDTravel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.AppConfig;
import model.FilterOption;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class ActivityMain extends M1Activity implements OnLoadMoreListener {

	int initialPage = 0;
	/**
	 * Starts at 1. New searches reset it to 1, and both load-more paths increment it before
	 * starting the next task.
	 */
	int currentPageIndex = 1;
	int pageCount = 0;
	/**
	 * -1 for a keyword query and 5 for a nearby search. onActivityResult leaves it unchanged, so a
	 * filter change keeps the last search type.
	 */
	int searchType = -1;
	Bitmap background = null;
	String keyword = "";
	String errorMessage = "";
	EditText searchInput;
	LinearLayout lineBtnContainer;

	Drawable blueListBg = null;
	Drawable whiteListBg = null;
	String responseCode = "";

	/**
	 * Rows gathered across pages. Every new search clears it and notifies the adapter, so the list
	 * does not keep showing the old rows while the new task runs.
	 */
	List resultItems = new ArrayList();
	List filterItems = new ArrayList();

	PlaceListAdapter resultAdapter;
	/**
	 * Replaced in onCreate by the "全部" option with an empty value, which both filter selections
	 * start from.
	 */
	FilterOption defaultItem = new FilterOption();
	FilterOption commonArg;
	FilterOption selectedArea = new FilterOption();
	FilterOption selectedRegion = new FilterOption();

	int resultCode = -1;
	
	SysApplication app;
	AppConfig config;
	PlaceListTask pageTask;

	Button btnFirstFilter, btnSecondFilter; // 按钮

	PullDownView pullDownView;
	ListView resultList;

	/**
	 * @see
	 * com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener#onLoadMore()
	 */
	@Override
	public final void onLoadMore() {
		this.currentPageIndex++;
		System.out.println("PageIndex" + currentPageIndex);
		// The previous request is cancelled before it is replaced, so only the newest page request
		// is left running.
		CommonUtils.cancelTask(this.pageTask);

		this.pageTask = new PlaceListTask(this, (byte) 0);
		this.pageTask.execute("");
	}

	/**
	 * 点击查询按钮事件
	 */
	public void btnClickQuery(View source) {

		searchType = -1;
		keyword = searchInput.getText().toString();
		// A blank or whitespace-only keyword returns here with the list and page untouched, though
		// searchType has already been set to -1.
		if (keyword.trim().equals(""))

			return;
		// A new search restarts from the first page, like the other query paths.
		currentPageIndex = 1;
		this.resultItems.clear();
		if (this.resultAdapter != null) this.resultAdapter.notifyDataSetChanged();
		pageTask.cancel(true);
		pageTask = new PlaceListTask(this, (byte) 0);
		pageTask.execute("");

	}

	public void btnNear(View source) {

		// The nearby search also reads the input box, but unlike btnClickQuery it runs even when
		// the keyword is empty.
		searchType = 5;
		keyword = searchInput.getText().toString();
		currentPageIndex = 1;
		this.resultItems.clear();
		if (this.resultAdapter != null) this.resultAdapter.notifyDataSetChanged();
		pageTask.cancel(true);
		pageTask = new PlaceListTask(this, (byte) 0);
		pageTask.execute("");
	}

	/**
	 * 加载更多记录
	 */
	public void clickMore(View source) {
		// Unlike the search paths, resultItems is kept, so earlier pages stay in the list.
		currentPageIndex++;
		pageTask.cancel(true);
		pageTask = new PlaceListTask(this, (byte) 0);
		pageTask.execute("");
	}

	View.OnClickListener filterClickListener = new MainButtonClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 通过条件式判断获取传回的值

		if (resultCode == 2) {
			this.selectedArea = (FilterOption) data.getSerializableExtra("Common");
			btnFirstFilter.setText(this.selectedArea.getName());
			keyword = searchInput.getText().toString();
			currentPageIndex = 1;
			this.resultItems.clear();
			if (this.resultAdapter != null) this.resultAdapter.notifyDataSetChanged();
			pageTask.cancel(true);
			pageTask = new PlaceListTask(this, (byte) 0);
			pageTask.execute("");
		}
		if (resultCode == 3) {
			this.selectedRegion = (FilterOption) data.getSerializableExtra("Common");
			btnSecondFilter.setText(this.selectedRegion.getName());
			keyword = searchInput.getText().toString();
			currentPageIndex = 1;
			this.resultItems.clear();
			if (this.resultAdapter != null) this.resultAdapter.notifyDataSetChanged();
			pageTask.cancel(true);
			pageTask = new PlaceListTask(this, (byte) 0);
			pageTask.execute("");
		}

		// Called after both checks, so this activity's own refresh starts before the superclass
		// sees the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_activity_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		try {
			// Both a missing extra and an exception leave -1.
			resultCode = this.getIntent().getIntExtra("resultCode", -1);
		} catch (Exception ex) {
			resultCode = -1;
		}

		app = (SysApplication) this.getApplication();
		config = app.getConfig();

		Bundle extras = this.getIntent().getExtras();

		// The required category argument: its name becomes the title and its value picks the
		// background image below.
		commonArg = (FilterOption) extras.getSerializable("common");
		Context context = this.context;
		((TextView) findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable(commonArg
				.getName()));

		this.lineBtnContainer = (LinearLayout) this.findViewById(R.id.lineBtn);

		btnFirstFilter = (Button) this.findViewById(R.id.btn2);
		btnSecondFilter = (Button) this.findViewById(R.id.btn3);

		defaultItem = new FilterOption();
		defaultItem.setType("AreaRank");
		defaultItem.setName("全部");
		defaultItem.setValue("");
		// Both selections start as the same defaultItem instance until a filter result replaces
		// one of them.
		selectedArea = defaultItem;
		selectedRegion = defaultItem;

		btnFirstFilter.setOnClickListener(filterClickListener);
		btnSecondFilter.setOnClickListener(filterClickListener);

		searchInput = (EditText) this.findViewById(R.id.ET_1);

		this.blueListBg = this.getResources().getDrawable(R.drawable.blue_list);
		this.whiteListBg = this.getResources().getDrawable(R.drawable.white_list);

		// Only the values "5", "7", "10", "11" and "6" pick a drawable. These are the same values
		// ActivityOne1 looks up before opening this screen.
		String code = this.commonArg.getValue();
		Drawable bgDrawable = null;
		if (code.equals("5"))
			bgDrawable = this.getResources().getDrawable(R.drawable.ktv_img_bg);
		else if (code.equals("7"))
			bgDrawable = this.getResources().getDrawable(R.drawable.nongjia_img_bg);
		else if (code.equals("10"))
			bgDrawable = this.getResources().getDrawable(R.drawable.diany_img_bg);
		else if (code.equals("11"))
			bgDrawable = this.getResources().getDrawable(R.drawable.park_img_bg);
		else if (code.equals("6"))
			bgDrawable = this.getResources().getDrawable(R.drawable.bowu_img_bg);

		this.background = ((BitmapDrawable) bgDrawable).getBitmap();

		pullDownView = (PullDownView) this.findViewById(R.id.listView);
	
		//资源详情点击事件
		resultList = pullDownView.getListView();
		// A null divider removes the separators between rows.
		resultList.setDivider(null);
		resultList.setOnItemClickListener(new MainListItemClickListener(this));

		// Pulling up at the list end calls onLoadMore, which requests the next page.
		pullDownView.setLoadMoreListener(this);

		// The first page loads as soon as the screen is created.
		pageTask = new PlaceListTask(this, (byte) 0);
		pageTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 0 cannot be dismissed by touch or Back through setCancelable(false), so key presses
		// go only to MainKeyListener.
		if (id == 0) {
			ProgressDialog loadingDialog = new ProgressDialog(ActivityMain.this);
			dialog = loadingDialog;

			loadingDialog.setMessage(this.getString(R.string.log_progress));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);

			loadingDialog.setOnKeyListener(new MainKeyListener(this));
		} else if (id == 3) {
			// Android's managed dialogs call onCreateDialog once per id, so this dialog keeps the
			// errorMessage current at its first showing.
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
			builder.setTitle(this.getString(R.string.log_title)).setMessage(this.errorMessage);

			builder.setPositiveButton(this.getString(R.string.log_yes), new MainDialogClickListener(
					this));
			AlertDialog errDialog = builder.create();

			dialog = errDialog;
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回事件按钮
		// Stops the page request before the default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pageTask.cancel(true);
		}

		return super.onKeyDown(keyCode, event);
	}
}
