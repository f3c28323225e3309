/*
 * Lists the logged-in user's team trips one page at a time, with a "more" footer that loads the
 * next page. A disabled GPS provider ends the screen at once. A logged-in user's first page loads
 * straight away. Otherwise a stored view flag picks which login screen to open. A login result of
 * 1 closes the screen; any other result reloads if the user is now logged in. TraceListTask fills
 * trips, paging fields and resultCode/resultMessage, and shows dialogs 0 and 3 built here.
 */
package com.tordalix.CDTravel.teamtrv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;
import db.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class TeamTrvMain extends M1Activity{
	
	ListView listView;
	TeamTrvMainAdapter adapter;
	Button moreButton;
	
	/**
	 * The current page load; replaced by a new task for each "more" click, because an AsyncTask
	 * runs only once.
	 */
	TraceListTask loadTask; 
	/**
	 * 1-based page requested from the server; pageCount comes from the reply and decides whether
	 * "more" stays visible.
	 */
	int pageNo = 1;    
	int pageCount = 0;    
	String resultCode = "";
	String resultMessage = "";

	Drawable emptyIcon = null;    
	Drawable errorIcon = null;   
	 
	String lastQuery = "";

	/**
	 * CollectionPointInfo entries; cleared when page 1 loads and appended to for later pages.
	 */
	List trips = new ArrayList();   
	  
	String defaultType = "1";

	int selectedRow = -1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStack.getInstance().push(this);
		
		setContentView(R.layout.fl_teamtrv_main);
		
		((TextView)findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("团游助手"));

		LocationManager locService=(LocationManager) TeamTrvMain.this.getSystemService(Context.LOCATION_SERVICE);		
		// Returning right after finish() stops the rest of the setup from running.
		if(!locService.isProviderEnabled("gps")){
			Toast.makeText(context, "GPS未开启", 2000).show();
			TeamTrvMain.this.finish();
			return;
		}
		
		emptyIcon = this.getResources().getDrawable(R.drawable.blue_list);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new TeamTrvItemClickListener(this));		
		
		View footer = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more, null, false);
		moreButton = (Button)footer.findViewById(R.id.btn_more);
		// The footer is added before any adapter is set; older ListView versions require that
		// order.
		listView.addFooterView(footer);
		
		loadTask = new TraceListTask(this);
		
		// When not logged in, the config row for view "2" decides: ISVIEW "F" or no row opens
		// DialogLoginActivity without a result, anything else opens LoginActivity for a result.
		if(sysApplication.isLoggedIn()){
			loadTask.execute(""); 
		}else{
			ConfigStore store = new ConfigStore(context);
			Cursor dates = store.findView("2");
			if(dates.getCount()>0){
				dates.moveToFirst();
				if(dates.getString(dates.getColumnIndex("ISVIEW")).equals("F")){
					Intent intent = new Intent(this, DialogLoginActivity.class); 
					intent.putExtra("value", "2");
					startActivity(intent);	
				}else{
					Intent intent = new Intent(this, LoginActivity.class); 
					intent.putExtra("value", "2");
					startActivityForResult(intent, 0);
				}
			}else{
				Intent intent = new Intent(this, DialogLoginActivity.class); 
				intent.putExtra("value", "2");
				startActivity(intent);
			}
			// The cursor and store are closed once the flag has been read.
			dates.close();
			store.close();
		}
	}
	
	/**
	 * Bumps the page first; the new task reads pageNo when it runs, so page 2 is requested after
	 * one click.
	 */
	public void clickMore(View view) {
		pageNo ++;
		loadTask.cancel(true);
		loadTask = new TraceListTask(this);
		loadTask.execute("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter resultCode shadows the field of the same name; a value of 1 closes the top
		// activity on the stack.
		if(resultCode == 1){
			ActivityStack.getInstance().finishTop();
		}else{
			if(sysApplication.isLoggedIn()){
				System.out.println("1111");
				// This task is not stored in loadTask, so the back key's cancel does not reach it.
				new TraceListTask(this).execute("");
			}else{
				ActivityStack.getInstance().finishTop();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any page load still in progress before normal handling.
			loadTask.cancel(true);
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume(); 
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch(id) {
		case 0: {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getString(R.string.log_progress));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.setOnCancelListener(new TeamTrvCancelListener2(this));
			result = pd;
			break;
		}
		case 3: {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			// The text comes from resultMessage, set by TraceListTask before it shows this dialog.
			b.setTitle(getString(R.string.log_title)).setMessage(resultMessage);
			b.setPositiveButton(getString(R.string.log_yes), new MainDialogListener(this));
			result = b.create();
			break;
		}
		default: {
			result = super.onCreateDialog(id);
		}
		}
		
		return result;
	}
	
	
}
