/*
 * Searchable, paged list screen that queries a service by name, category and sort order. onCreate
 * takes the categories from the application, adds three sort options, wires the buttons and starts
 * the first query; each query runs a ListLoadTask that sends the XML from buildQueryXml. Search,
 * near, category and sort changes reset pageIndex to 1 and empty items before querying, while
 * onLoadMore and clickMore raise pageIndex and query the next page. Category and sort choices come
 * back through onActivityResult, and dialogs 0, 1 and 3 show progress, a connection error and a
 * server message.
 */
package com.tordalix.CDTravel.wapplay;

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

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import model.FilterOption;

public class WapPlayMain1 extends M1Activity implements OnLoadMoreListener {
	SysApplication app;
	LinearLayout buttonLine;
	int resultCode = 0;
	int pageIndex = 1;
	int pageCount = 0;
	/**
	 * queryType is -1 for a plain search and 5 for the near search.
	 */
	int queryType = -1;
	/**
	 * message is the text of dialog 3.
	 */
	String responseCode = "", message = "";// 提示信息内容
	String keyword = "";
	Bitmap tacitBitmap = null;// 图片无图变量
	Drawable blueBackground = null, whiteBackground = null;

	ListLoadTask loadTask;
	WapPlayMain1Adapter adapter;
	PullDownView pullDownView;
	ListView listView;
	EditText searchEdit;// 搜索框
	List items = new ArrayList();

	/**
	 * category and orderOption are sent as Type and OrderBy in every query.
	 */
	FilterOption category = new FilterOption();
	FilterOption orderOption = new FilterOption();

	Button categoryButton;
	Button orderButton;
	List categories = new ArrayList();
	List sortOptions = new ArrayList();
	FilterOption defaultOption = new FilterOption();

	// 查询请求参数封装成xml
	static String buildQueryXml(WapPlayMain1 main) {
		// The search box text and pageIndex are read at call time rather than the keyword field,
		// so a request for page 2 carries PageIndex 2; Id stays empty and both price bounds are 0.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<Tour>";
		xml += "<Data>";
		xml += "<Id></Id>";
		xml += "<Name>" + escapeXml(main.searchEdit.getText().toString()) + "</Name>";
		xml += "<Type>" + main.category.getValue() + "</Type>";
		xml += "<MinPrice>0</MinPrice>";
		xml += "<MaxPrice>0</MaxPrice>";
		xml += "<OrderBy>" + main.orderOption.getValue() + "</OrderBy>";
		xml += "<PageIndex>" + main.pageIndex + "</PageIndex>";
		xml += "</Data></Tour>";
		return xml;
	}

	// 转义用户输入中的xml特殊字符
	private static String escapeXml(String text) {
		// Ampersands are replaced first so the entities made for angle brackets are not escaped
		// twice: a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void startQuery() {
		// The previous task goes to CommonUtils.cancelTask, and a new ListLoadTask is created
		// because an AsyncTask instance can be executed only once.
		CommonUtils.cancelTask(loadTask);
		loadTask = new ListLoadTask(this, (byte) 0);
		loadTask.execute("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_wapplay_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		app = (SysApplication) this.getApplication();// 获取全局变量
		TextView t = (TextView) this.findViewById(R.id.txtTitle);
		Context context = this.context;
		t.setText(CommonUtils.toSpannable("移动商城"));
		buttonLine = (LinearLayout) this.findViewById(R.id.lineBtn);
		categoryButton = (Button) this.findViewById(R.id.btn1);
		orderButton = (Button) this.findViewById(R.id.btn2);
		categories = app.getPendingList();
		// getPendingList must hold at least one entry; the first becomes the initial category.
		this.category = (FilterOption) categories.get(0);
		FilterOption sort1 = new FilterOption();
		sort1.setType("");
		sort1.setName("默认");
		// Sort values 1, 2 and 3 go into OrderBy; sort1 becomes the default order below.
		sort1.setValue("1");
		FilterOption sort2 = new FilterOption();
		sort2.setType("");
		sort2.setName("价格升序");
		sort2.setValue("2");
		FilterOption sort3 = new FilterOption();
		sort3.setType("");
		sort3.setName("销量降序");
		sort3.setValue("3");
		this.sortOptions.add(sort1);
		this.sortOptions.add(sort2);
		this.sortOptions.add(sort3);
		this.orderOption = sort1;
		// clickListener is set by a field initializer, which runs before onCreate, so it is not
		// null here.
		categoryButton.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		tacitBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tacit)).getBitmap();
		blueBackground = this.getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = this.getResources().getDrawable(R.drawable.white_list);
		searchEdit = (EditText) this.findViewById(R.id.ET_1);
		pullDownView = (PullDownView) this.findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		pullDownView.setLoadMoreListener(this);
		// The first query runs with page 1, the first category and the default sort.
		startQuery();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 进度条提示框
		case 0:
			ProgressDialog progressDialog;
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			// Not cancelable by the framework; BackKeyListener handles the back key while it is
			// shown.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			return progressDialog;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.log_title)).setMessage(this.getString(R.string.log_3gerror));
			builder.setPositiveButton(this.getString(R.string.log_yes), new ExitClickListener(this));
			return builder.create();
		case 3:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(this.getString(R.string.log_title)).setMessage(message);
			builder2.setPositiveButton(this.getString(R.string.log_yes), new RefreshClickListener(this));
			return builder2.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	// 返回按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the running load when leaving with back; loadTask is assigned by startQuery in
			// onCreate.
			this.loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener clickListener = new TabClickListener(this);

	// /查询按钮点击监听
	public void btnClickQuery(View v) {
		queryType = -1;
		keyword = this.searchEdit.getText().toString();
		// Replaces items with a new list and resets the page to 1, so results start from the first
		// page.
		pageIndex = 1;
		items = new ArrayList();
		if (adapter != null) adapter.notifyDataSetChanged();
		this.startQuery();
	}

	// /附近
	public void btnNear(View v) {
		// Same reset as btnClickQuery but with queryType 5, and the existing list is cleared in
		// place.
		queryType = 5;
		keyword = this.searchEdit.getText().toString();
		pageIndex = 1;
		this.items.clear();
		this.startQuery();
	}

	// /分页
	@Override
	public final void onLoadMore() {
		// Moves to the next page: from pageIndex 1 the new task requests page 2, and unlike the
		// reset paths items is not cleared.
		this.pageIndex++;
		System.out.println("PageIndex" + this.pageIndex);
		CommonUtils.cancelTask(loadTask);
		this.loadTask = new ListLoadTask(this, (byte) 0);
		this.loadTask.execute("");
	}

	public void clickMore(View v) {
		pageIndex++;
		// Cancels the running task directly before starting the task for the next page.
		loadTask.cancel(true);
		// 创建线程
		loadTask = new ListLoadTask(this, (byte) 0);
		// 传递参数执行事件
		loadTask.execute("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 刷新分类
		if (resultCode == 2) {
			this.category = (FilterOption) data.getSerializableExtra("Common");
			this.category.getValue();
			CommonUtils.doNothing();
			this.categoryButton.setText(this.category.getName());
			this.keyword = this.searchEdit.getText().toString();
			pageIndex = 1;
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			this.startQuery();
		}
		// 刷新排序
		if (resultCode == 5) {
			this.orderOption = (FilterOption) data.getSerializableExtra("Common");
			this.orderButton.setText(this.orderOption.getName());
			this.keyword = this.searchEdit.getText().toString();
			pageIndex = 1;
			items.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			this.startQuery();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
