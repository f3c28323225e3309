/*
 * Shows the signed-in user's trips as a paged list, switching between the two list types held in
 * callType and loading pages through TripListLoadTask. Only one load task is kept in loadTask;
 * each switch, page request or resume replaces it, and the task writes its results back into
 * trips, pageIndex, pageCount and the adapter fields here. When no user is logged in, onCreate
 * sends the user to a login screen instead. onActivityResult then either closes the top activity
 * or starts a fresh load. Dialog 0 is the load wait box, 3 the message box and 4 the delete wait
 * box.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ConfigStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTripMain extends M1Activity {
	TextView titleView;
	Button myTripListButton;
	Button joinButton;
	/**
	 * onResume always assigns this, so later click and cancel handlers can call cancel on it
	 * without a null check.
	 */
	TripListLoadTask loadTask;
	private Date openedAt;
	/**
	 * 1-based page number sent as PageIndex. Page 1 replaces trips while later pages append, so it
	 * is reset to 1 whenever the list must start over.
	 */
	int pageIndex = 1;
	/**
	 * Total pages from the last reply's PageCount; the more button is shown only while pageIndex
	 * is below it.
	 */
	int pageCount = 0;
	ListView tripListView;
	/**
	 * -1 means no row is selected; row and detail-button clicks set it and copy it into the
	 * adapter.
	 */
	int selectedPosition = -1;
	String resultCode = "";// 返回的标示
	String resultMessage = "";// 返回的结果
	String emptyText = "";
	TripListAdapter tripAdapter;
	Drawable blueBackground = null;
	Drawable whiteBackground = null;
	/**
	 * Holds CollectionPointInfo rows. The adapter count and every row listener index into this
	 * list, so each change must be followed by notifyDataSetChanged.
	 */
	List trips = new ArrayList();
	String callType = "1";// 调用的类型 1 我的行程列表 2 待确认行程列表
	/**
	 * Button inside the list footer, shown or hidden by TripListLoadTask from the paging values.
	 */
	Button moreButton;

	// 点击更多
	public void clickMore(View view) {
		// Asks for the next page; with pageIndex now above 1 the task appends rows instead of
		// replacing them.
		pageIndex++;
		loadTask.cancel(true);
		loadTask = new TripListLoadTask(this);
		loadTask.execute("");
	}

	// 点击待确认列表
	public void clickJoinList(View view) {
		if (!callType.trim().equals("2")) {
			callType = "2";
			joinButton.setBackgroundResource(R.drawable.btn_list_a);
			myTripListButton.setBackgroundResource(R.drawable.btn_list);

			titleView.setText(CommonUtils.toSpannable("待确认行程"));
			this.selectedPosition = -1;
			this.pageIndex = 1;
			// Old rows are cleared and the list refreshed before loading, so the other list type's
			// rows are not shown. Because pageIndex is back at 1, the load replaces the list.
			this.trips.clear();
			if (this.tripAdapter != null)
				this.tripAdapter.notifyDataSetChanged();
			this.loadTask.cancel(true);
			this.loadTask = new TripListLoadTask(this);
			this.loadTask.execute("");
		}
	}

	// 点击我的行程列表
	public void clickMyTripList(View view) {
		if (!callType.trim().equals("1")) {
			myTripListButton.setBackgroundResource(R.drawable.btn_list_a);
			joinButton.setBackgroundResource(R.drawable.btn_list);

			titleView.setText(CommonUtils.toSpannable("我的行程"));
			this.callType = "1";
			this.selectedPosition = -1;
			this.pageIndex = 1;
			this.trips.clear();
			if (this.tripAdapter != null)
				this.tripAdapter.notifyDataSetChanged();
			this.loadTask = new TripListLoadTask(this);
			this.loadTask.execute("");
		}
	}

	@Override
	protected void onResume() {
		if (this.loadTask != null)
			this.loadTask.cancel(true);
		loadTask = new TripListLoadTask(this);
		// Each return to the screen reloads from page 1, dropping any appended pages; nothing is
		// fetched until the user is logged in.
		pageIndex = 1;
		if(sysApplication.isLoggedIn()){
			loadTask = new TripListLoadTask(this);
			loadTask.execute("");
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.fl_mytrip_main);

		this.openedAt = new Date();
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(CommonUtils.toSpannable("我的行程"));
		myTripListButton = (Button) findViewById(R.id.btnMyTripList);
		joinButton = (Button) findViewById(R.id.btnJoin);
		myTripListButton.setBackgroundResource(R.drawable.btn_list);
		joinButton.setBackgroundColor(Color.parseColor("#00000000"));
		tripListView = (ListView) this.findViewById(R.id.listView);
		tripListView.setOnItemClickListener(new MyTripItemClickListener(this));
		blueBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = getResources().getDrawable(R.drawable.white_list);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View moreview = layoutInflater.inflate(R.layout.more, null, false);
		moreButton = (Button) moreview.findViewById(R.id.btn_more);
		// The footer adds one row past the end of trips, which is why the item click listener
		// ignores positions at or beyond trips.size().
		tripListView.addFooterView(moreview);		
		// When not logged in, the ConfigStore entry for view 1 picks the login screen. ISVIEW
		// equal to F, or no entry at all, opens DialogLoginActivity. Any other value opens
		// LoginActivity for a result, so onActivityResult can react.
		if(!sysApplication.isLoggedIn()){
			ConfigStore store = new ConfigStore(context);
			Cursor cursor = store.findView("1");
	    	if(cursor.getCount() > 0){
	    		cursor.moveToFirst();
	    		if(cursor.getString(cursor.getColumnIndex("ISVIEW")).equals("F")){
	    	    	Intent intent = new Intent(this,DialogLoginActivity.class);
	    			intent.putExtra("value", "1");
	    	     	startActivity(intent);
	    		}else{
	    	    	Intent intent = new Intent(this,LoginActivity.class);
	    			intent.putExtra("value", "1");
	    	     	startActivityForResult(intent,0); 
	    		}
	    	}else{
	    		Intent intent = new Intent(this,DialogLoginActivity.class);
				intent.putExtra("value", "1");
		     	startActivity(intent);
	    	}
	    	cursor.close();
	    	store.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the user is still logged out when the login screen returns, the top activity of the
		// stack is closed; otherwise page 1 is loaded.
		if(!sysApplication.isLoggedIn()){
			ActivityStack.getInstance().finishTop();
		}else{
	    	this.pageIndex = 1;
	    	this.loadTask = new TripListLoadTask(this);
	    	loadTask.execute("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The load is cancelled before back is handled; a cancelled AsyncTask does not run
			// onPostExecute, so no result is applied to the closing screen.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		// resultMessage is read when dialog 3 is built, so tasks set it before calling
		// showDialog(3).
		switch (id) {
		case 0: // 等待框
			final ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			// Cancelling the wait box, for example with the back key, cancels the load and
			// finishes this screen through MyTripCancelListener.
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new MyTripCancelListener(this));
			break;
		case 3: // 提示
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					resultMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new MyTripNoOpClickListener(this));
			dialog = builder.create();
			break;
		case 4:
			final ProgressDialog progressDialog4 = new ProgressDialog(this);
			dialog = progressDialog4;
			progressDialog4.setMessage(getString(R.string.log_remove));
			progressDialog4.setIndeterminate(true);
			progressDialog4.setCancelable(true);
			progressDialog4
					.setOnCancelListener(new MyTripDialogCancelListener(this));
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

}
