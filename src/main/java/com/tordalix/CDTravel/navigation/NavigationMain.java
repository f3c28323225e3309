/*
 * Shows a paged, filterable list of places for one category, described by the params map in the
 * intent extras. The filter state (keyword, area, distance, order type, page index) lives in
 * fields that the listener classes and picker results change. Each change clears or extends items
 * and replaces queryTask with a new QueryTask. That task reads these fields, calls the service and
 * rebuilds the adapter. Dialog id 0 is the loading dialog and id 3 is the result alert.
 */
package com.tordalix.CDTravel.navigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationMain extends M1Activity {

	Button moreButton;
	ListView listView;
	Button areaButton;
	Button distanceButton;
	Button orderButton;
	EditText queryInput;

	NavigationAdapter adapter;
	/**
	 * One-based page number sent to the service. Every new search resets it to 1, and clickMore
	 * raises it.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	/**
	 * Distance filter sent to the service. It defaults to -1, and it is also -1 when a picked
	 * value cannot be parsed; btnNear sets it to 5.
	 */
	int distance = -1;
	HashMap params = null;

	Bitmap bgBitmap = null;
	Drawable blueRowBg = null;
	Drawable whiteRowBg = null;
	QueryTask queryTask;

	String resultCode = "";
	String resultMessage = "";
	String keyword = "";

	/**
	 * Row maps appended by QueryTask from the service reply. The adapter reads its count and rows
	 * directly from this list.
	 */
	List items = new ArrayList();
	SysApplication app;
	AppConfig location;

	List filterList = new ArrayList();

	FilterOption areaFilter = new FilterOption();
	FilterOption selectedArea = new FilterOption();
	FilterOption selectedDistance = new FilterOption();
	int requestCode = -1;
	// 业务类型
	FilterOption orderType = new FilterOption();

	LinearLayout buttonLine;
	LinearLayout orderLine;
	// 按钮点击事件
	View.OnClickListener buttonListener = new MainButtonListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局文件
		setContentView(R.layout.fl_navigation_main);
		//获取上个界面的连接信息
		Bundle extras = getIntent().getExtras();
		// The title, name, method and Rank entries of this map are read here, by QueryTask and by
		// MainButtonListener.
		params = (HashMap) extras.getSerializable("map");
		// 加入到容器堆栈
		ActivityStack.getInstance();
		ActivityStack.push(this);
		

		try {// 获取请求码
			requestCode = getIntent().getIntExtra("resultCode", -1);
		} catch (Exception ex) {
			requestCode = -1;
		}

		queryInput = (EditText) findViewById(R.id.ET_1);

		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText(CommonUtils.toSpannable((String)params.get("title")));
		app = (SysApplication)getApplication();
		//获取设备定位
		this.location = app.getConfig();

		// 获取行政区域和距离button
		areaButton = (Button) findViewById(R.id.btn2);
		distanceButton = (Button) findViewById(R.id.btn3);
		
		// 数据初始化
		FilterOption area = new FilterOption();
		// Both default options use the same fixed label. The area option's empty value is sent as
		// AddrCode until an area is picked.
		area.setType("AreaRank");
		area.setName("\u5168\u90e8");
		area.setValue("");

		FilterOption distance = new FilterOption();
		distance.setType("");
		distance.setName("\u5168\u90e8");
		distance.setValue("-1");

		areaFilter = area;
		selectedArea = area;
		selectedDistance = distance;
		
		//导航按钮显示、排序按钮显示、排序按钮、排序列表
		buttonLine = (LinearLayout) findViewById(R.id.lineBtn);
		orderLine = (LinearLayout) findViewById(R.id.lineOrder);
		orderButton = (Button) findViewById(R.id.btn_order);
		
		// 为按钮添加监听
		this.orderButton.setOnClickListener(this.buttonListener);
		
		//业务类型
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);
		// One radio button is inflated for each region option of type OrderType. Only the first
		// button gets the highlighted background, and each one carries its option as the tag for
		// OrderTypeClickListener.
		int orderCount = 0;
		//查询业务类型的配置
		for (int i = 0; i < app.getRegions().size(); i++) {
			String inputType = ((FilterOption) app.getRegions().get(i)).getType()
					.trim();
			if (inputType.equals("OrderType")) {
				RadioButton b = (RadioButton) this.getLayoutInflater().inflate(R.layout.fl_ordertype_item, null,false);
				orderCount = orderCount + 1;
				//当为第一项时，使其淡蓝色背景
				if (orderCount == 1) {
					b.setBackgroundResource(R.drawable.btn_order_item_b);
				}
				b.setText(((FilterOption) app.getRegions().get(i)).getName());
				group.addView(b);
				b.setTag(app.getRegions().get(i));
				b.setOnClickListener(new OrderTypeClickListener(this,group));
			}
		}

		// 为按钮添加监听
		this.areaButton.setOnClickListener(this.buttonListener);
		this.distanceButton.setOnClickListener(this.buttonListener);

		filterList.add(area);
		// 加载距离
		for (int i = 0; i < app.getRegions().size(); i++) {
			String inputType = ((FilterOption) app.getRegions().get(i)).getType()
					.trim();
			if (inputType.equals("SAreaDistance")) {
				// A distance option with the fixed name gets an empty value inside the shared
				// application list itself. Its parseInt later fails, which gives distance -1.
				if (((FilterOption) app.getRegions().get(i)).getName().trim().equals(
						"\u5176\u4ed6")) {
					((FilterOption) app.getRegions().get(i)).setValue("");
				}
				filterList.add((FilterOption) app.getRegions().get(i));
			}
		}
		
		//数据列表处理
		this.listView = (ListView) findViewById(R.id.listView);

		// 为列表添加监听
		this.listView.setOnItemClickListener(new ListItemClickListener(this));

		// 加载背景色
		blueRowBg = this.getResources().getDrawable(R.drawable.blue_list);
		whiteRowBg = this.getResources().getDrawable(R.drawable.white_list);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The more button sits in a footer view below the list, and QueryTask shows it only while
		// further pages remain.
		View moreView = inflater.inflate(R.layout.more, null, false);
		moreButton = (Button) moreView.findViewById(R.id.btn_more);
		//更多按钮
		this.listView.addFooterView(moreView);

		// 通过线程获取数据
		queryTask = new QueryTask(this);
		queryTask.execute("");
	}

	/**
	 * Starts a new keyword search with distance -1 from page 1 with cleared rows. The running task
	 * is cancelled and replaced, since an AsyncTask instance runs only once.
	 */
	public void btnClickQuery(View v) {
		distance = -1;
		this.keyword = this.queryInput.getText().toString();
		this.pageIndex = 1;
		this.items.clear();
		queryTask.cancel(true);
		queryTask = new QueryTask(this);
		queryTask.execute("");
	}

	// 点击附近
	public void btnNear(View v) {
		// Same as a search, but with distance fixed at 5.
		distance = 5;
		this.keyword = this.queryInput.getText().toString();
		this.pageIndex = 1;
		this.items.clear();
		queryTask.cancel(true);
		queryTask = new QueryTask(this);
		queryTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancelling the loading dialog also closes this screen through LoadCancelListener. The
		// alert shows the resultMessage set before showDialog(3).
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new LoadCancelListener(this)); // 为其指定关闭事件
			return progressDialog;
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
					.setMessage(resultMessage);
			builder.setPositiveButton(getString(R.string.log_yes),new DialogOkListener(this));
			return builder.create();
		} else {
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Requests the next page. Because items is not cleared, QueryTask appends the new rows after
	 * the existing ones.
	 */
	public void clickMore(View v) {
		this.pageIndex = this.pageIndex + 1;
		queryTask.cancel(true);
		queryTask = new QueryTask(this);
		queryTask.execute("");
	}

	// 点击返回时的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the running query before the key is passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			queryTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理下层返回的结果！
		if (resultCode == 2) {
			this.selectedArea = (FilterOption) data
					.getSerializableExtra("Common");
			this.areaButton.setText(this.selectedArea.getName());

			this.keyword = this.queryInput.getText().toString();
			this.pageIndex = 1;
			this.items.clear();
			queryTask.cancel(true);
			queryTask = new QueryTask(this);
			queryTask.execute("");
		}
		if ((resultCode == 3) || (resultCode == 4)) {
			this.selectedDistance = (FilterOption) data
					.getSerializableExtra("Common");
			this.distanceButton.setText(this.selectedDistance.getName());

			// A non-numeric or empty option value falls back to distance -1.
			try {
				this.distance = Integer
						.parseInt(this.selectedDistance.getValue());
			} catch (Exception ex) {
				this.distance = -1;
			}

			this.keyword = this.queryInput.getText().toString();
			this.pageIndex = 1;
			this.items.clear();
			queryTask.cancel(true);
			queryTask = new QueryTask(this);
			queryTask.execute("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
