/*
 * Entry screen that shows two fixed entries, each a map with a Description and a Url, in a
 * pull-down list. onCreate fills items and wires WapPlayMainItemClickListener, which opens the
 * WapPlayMain1 list screen for row 0 or a browser for the other row. onResume builds a fresh
 * WapPlayMainAdapter that reads its rows from items. onCreateDialog builds progress dialog 0,
 * error dialog 1, which finishes the activity, and message dialog 3, which refreshes the list.
 */
package com.tordalix.CDTravel.wapplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.FilterOption;

public class WapPlayMain extends M1Activity implements OnLoadMoreListener {
	SysApplication app;
	LinearLayout buttonLine;
	int resultCode = 0;
	int pageIndex = 1;
	int sortType = 0;
	int queryType = -1;
	/**
	 * message is the text of dialog 3 and is read when that dialog is built.
	 */
	String title = "", message = "";// 提示信息内容
	String keyword = "";
	Bitmap tacitBitmap = null;// 图片无图变量
	Drawable blueBackground = null, whiteBackground = null;

	WapPlayMainAdapter adapter;
	PullDownView pullDownView;
	ListView listView;
	EditText searchEdit;// 搜索框
	/**
	 * Each entry is a Map with Description and Url keys; the adapter and the click listener read
	 * it by list position.
	 */
	List items = new ArrayList();

	FilterOption orderOption = new FilterOption();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_callphone_main);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		app = (SysApplication) this.getApplication();// 获取全局变量
		TextView t = (TextView) this.findViewById(R.id.txtTitle);
		Context context = this.context;
		t.setText(CommonUtils.toSpannable("移动商城"));
		buttonLine = (LinearLayout) this.findViewById(R.id.lineBtn);
		// The entries are fixed, so the search row is not shown.
		buttonLine.setVisibility(View.GONE);
		// 取得图片资
		Drawable d = this.getResources().getDrawable(R.drawable.tacit);
		// The cast requires the tacit drawable to be a bitmap resource.
		tacitBitmap = ((BitmapDrawable) d).getBitmap();
		blueBackground = this.getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = this.getResources().getDrawable(R.drawable.white_list);
		searchEdit = (EditText) this.findViewById(R.id.ET_1);
		pullDownView = (PullDownView) this.findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new WapPlayMainItemClickListener(this));

		Map item1 = new HashMap();
		item1.put("Description", "您在成都移动官方手机支付商城,可以使用手机话费,积分等手机支付手段来购买商品");
		item1.put("Url", "http://shop.example");
		Map item2 = new HashMap();
		item2.put("Description", "您可以通过手机话费,积分来购买电影票,并可以在线选择座位,提前自助打票");
		item2.put("Url", "http://links.example/movie");
		// Order matters: the click listener treats row 0 as the list screen and opens the Url only
		// for later rows.
		items.add(item1);
		items.add(item2);
		pullDownView.setLoadMoreListener(this);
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
			// Not cancelable by the framework; WapPlayMainBackKeyListener cancels it explicitly
			// when back is pressed.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new WapPlayMainBackKeyListener(this));
			return progressDialog;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.log_title)).setMessage(this.getString(R.string.log_3gerror));
			builder.setPositiveButton(this.getString(R.string.log_yes), new WapPlayMainFinishListener(this));
			return builder.create();
		case 3:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			// message is read only when the dialog is first built; the activity caches it by id
			// until removeDialog(3) is called.
			builder2.setTitle(this.getString(R.string.log_title)).setMessage(message);
			builder2.setPositiveButton(this.getString(R.string.log_yes), new WapPlayMainRefreshListener(this));
			return builder2.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	// 返回按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// /分页
	@Override
	public final void onLoadMore() {
		// Advances pageIndex, which onResume turns into the scroll position.
		this.pageIndex++;
		System.out.println("PageIndex" + this.pageIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The array only sizes the ArrayAdapter; WapPlayMainAdapter overrides getCount and getView
		// to read items instead.
		String[] item = new String[items.size()];
		adapter = new WapPlayMainAdapter(this, (Activity) context, item);
		listView.setAdapter(adapter);
		pullDownView.setHasMore(true);
		pullDownView.disableScrollOver();
		pullDownView.hideFooter();
		// Scrolls to row (pageIndex - 1) * 10, so page 1 lands on row 0 and page 3 on row 20.
		listView.setSelection(((this.pageIndex - 1) * 10));
		pullDownView.finishLoadMore();
	}

}
