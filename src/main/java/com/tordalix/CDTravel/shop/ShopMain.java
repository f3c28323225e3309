/*
 * Shop list screen that loads pages of shops through ShopListTask. The list can be filtered by
 * keyword, area and comment choices, and sorted by nearness. Each new query cancels the running
 * queryTask before starting a fresh one. New searches reset pageIndex to 1 and clear shopList.
 * Load-more paths only raise pageIndex, so earlier rows stay. The area and comment buttons open
 * picker screens through ShopMainClickListener, and onActivityResult applies their choice and
 * reloads. The query fields below are shared state for ShopListTask.
 */
package com.tordalix.CDTravel.shop;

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
import model.AppConfig;
import model.FilterOption;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopMain extends M1Activity implements
		OnLoadMoreListener {

	HashMap shopMap;
	HashMap navigationParams;
	ShopListTask queryTask;
	EditText searchEdit;
	PullDownView pullDownView;
	ListView shopListView;
	ShopListAdapter shopAdapter;
	AppConfig shopData;

	SysApplication app;

	Button areaButton;
	Button commentButton;
	LinearLayout buttonLine;
	/**
	 * Pages are counted from 1, and each load-more adds one.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	/**
	 * -1 is the default order, and btnNear sets 5. Both are passed to the query through this
	 * field.
	 */
	int sortType = -1;
	
	Bitmap backgroundBitmap = null;
    Drawable blueDrawable = null;
    Drawable whiteDrawable = null;

	String responseCode = "";
	String dialogMessage = "";
	String keyword = "";

	List shopList = new ArrayList();
	List commentList = new ArrayList();

	/**
	 * After onCreate, all three fields point to the same default FilterOption object until a
	 * picker result replaces one.
	 */
	FilterOption defaultFilter = new FilterOption();
	FilterOption areaSelection = new FilterOption();
	FilterOption commentSelection = new FilterOption();

	int resultCode = -1;

	/**
	 * Shared by the area and comment buttons, which it tells apart by view id.
	 */
	android.view.View.OnClickListener clickListener = new ShopMainClickListener(this);

	public ShopMain() {
	}

	@Override
	public final void onLoadMore() {
		pageIndex++;
		System.out.println((new StringBuilder("PageIndex")).append(pageIndex)
				.toString());
		// The old task is cancelled before its field is replaced, so at most one query started
		// here runs at a time. shopList is not cleared, so the next page is added to the rows
		// already shown.
		CommonUtils.cancelTask(queryTask);
		queryTask = new ShopListTask(this, (byte) 0);
		queryTask.execute(new String[] { "" });
	}

	public void btnClickQuery(View v) {
		// A new search resets the sort to the default and starts again from page 1 with an empty
		// list. The adapter is told first so the list view never shows stale rows.
		sortType = -1;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		shopList.clear();
		if (shopAdapter != null) shopAdapter.notifyDataSetChanged();

		queryTask.cancel(true);
		queryTask = new ShopListTask(this, (byte) 0);
		queryTask.execute(new String[] { "" });
	}
	
	public void btnNear(View v) {
		// Same reset as btnClickQuery, but with sort type 5 instead of -1.
		sortType = 5;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		shopList.clear();
		if (shopAdapter != null) shopAdapter.notifyDataSetChanged();

		queryTask.cancel(true);
		queryTask = new ShopListTask(this, (byte) 0);
		queryTask.execute(new String[] { "" });
	}

	public void clickMore(View v) {
		// Like onLoadMore, this keeps the current rows and asks for the next page.
		pageIndex++;
		queryTask.cancel(true);
		queryTask = new ShopListTask(this, (byte) 0);
		queryTask.execute(new String[] { "" });
	}	

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		// The branch is chosen by the result code j, not the request code i. A picker that returns
		// 2 replaces the area filter and reloads from page 1.
		if (j == 2) {
			areaSelection = (FilterOption) intent.getSerializableExtra("Common");
			areaButton.setText(areaSelection.getName());
			keyword = searchEdit.getText().toString();
			pageIndex = 1;
			shopList.clear();
			if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
			queryTask.cancel(true);
			queryTask = new ShopListTask(this, (byte) 0);
			queryTask.execute(new String[] { "" });
			
		}
		// A result of 3 replaces the comment filter the same way and reloads from page 1.
		if (j == 3) {
			commentSelection = (FilterOption) intent.getSerializableExtra("Common");
			commentButton.setText(commentSelection.getName());
			keyword = searchEdit.getText().toString();
			pageIndex = 1;
			shopList.clear();
			if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
			queryTask.cancel(true);
			queryTask = new ShopListTask(this, (byte) 0);
			queryTask.execute(new String[] { "" });			
		}
		
		super.onActivityResult(i, j, intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fl_shop_main);
		
		// Registers this screen on the shared activity stack.
		ActivityStack.getInstance();
		ActivityStack.push(this);
		app = ((SysApplication) getApplication());	

		try {
			// If the Intent has no extras, the exception is swallowed and both maps stay null, and
			// the title then keeps its default.
			shopMap = (HashMap) getIntent().getExtras().getSerializable("map");
			navigationParams = (HashMap) getIntent().getExtras().getSerializable(
					"navigation");
		} catch (Exception e) {
		}
		try {
			// Defaults to -1 when the extra is missing.
			resultCode = getIntent().getIntExtra("resultCode", -1);
		} catch (Exception e) {
			resultCode = -1;
		}		

		shopData = app.getConfig();

		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		// The title is set in order: default, then navigation title, then map title. When both
		// maps are present, the map title wins.
		titleView.setText(CommonUtils.toSpannable("购物信息"));
		if (navigationParams != null) {
			titleView.setText(CommonUtils.toSpannable((String) navigationParams.get("title")));
		}
		if (shopMap != null) {
			titleView.setText(CommonUtils.toSpannable((String) shopMap.get("title")));
		}
		
		searchEdit = (EditText) findViewById(R.id.ET_1);		
		buttonLine = (LinearLayout) findViewById(R.id.lineBtn);
		areaButton = (Button) findViewById(R.id.btn2);
		commentButton = (Button) findViewById(R.id.btn3);

		// The default filter has an empty value and is used for both filters until a picker
		// returns a choice.
		FilterOption filteroption = new FilterOption();
		filteroption.setType("AreaRank");
		filteroption.setName("全部");
		filteroption.setValue("");
		defaultFilter = filteroption;
		areaSelection = defaultFilter;
		commentSelection = defaultFilter;
		
		areaButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);	
			
		pullDownView = (PullDownView) findViewById(R.id.listView);
	    shopListView = pullDownView.getListView();
	    shopListView.setDivider(null);
		pullDownView.setLoadMoreListener(this);
		shopListView.setOnItemClickListener(new ShopItemClickListener(this));
		
		blueDrawable = (Drawable) getResources().getDrawable(R.drawable.blue_list);
		whiteDrawable = (Drawable) getResources().getDrawable(R.drawable.white_list);
		// Loaded once here so list rows can reuse the same drawables and bitmap.
		backgroundBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.shop_img_bg)).getBitmap();
		
		// The first page loads as soon as the screen is created, and this also makes sure
		// queryTask is non-null for the cancel calls in the other handlers.
		queryTask = new ShopListTask(this, (byte) 0);
		queryTask.execute(new String[] { "" });
	}

	@Override
	protected Dialog onCreateDialog(int i) {
		Dialog obj;
		// Id 0 is a non-cancelable progress dialog, and only the key listener attached here can
		// react to keys while it shows.
		if (i == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			obj = progressDialog;
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new ShopKeyListener(this));
		} else if (i == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title))
					.setMessage(dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new ShopDialogClickListener(this));
			obj = builder.create();
		} else {
			obj = super.onCreateDialog(i);
		}
		return obj;
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// The running query is cancelled before the screen closes.
		if (i == KeyEvent.KEYCODE_BACK) {
			queryTask.cancel(true);
		}
		return super.onKeyDown(i, keyevent);
	}
}
