/*
 * Activity that lists icon entries fetched page by page from a remote service and offers a keyword
 * search. Each load builds a WapPageLoadTask, which reads pageIndex and keyword from here, appends
 * rows to items and rebuilds adapter. Searches restart at page 1 with no rows, while onLoadMore
 * and clickMore advance pageIndex so the next page is appended. Dialog 0 is the loading spinner,
 * dialog 1 a connection error that closes the activity, and dialog 3 a message showing
 * resultMessage.
 */
package com.tordalix.CDTravel.wap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import java.util.List;

import model.FilterOption;

public class WapMain extends M1Activity implements OnLoadMoreListener {
	
	SysApplication app;
	
	PullDownView pullDownView;
	ListView listView;
	
	WapListAdapter adapter;
	WapPageLoadTask loadTask;
	
	int firstPage = 0;
	/**
	 * The page number is 1-based and is sent as PageIndex. When a later page fails, the load task
	 * steps it back, so the next attempt asks for the same page again.
	 */
	int pageIndex=1; //页数
	/**
	 * Total page count, taken from the PageCount element of the last successful response.
	 */
	int pageCount=0; //总页数
	
	int searchMode = -1;
	String resultCode="", resultMessage="";
	String keyword="";
	
	Bitmap defaultBitmap=null; //显示正在加载图片
	Drawable blueBackground=null, whiteBackground=null;
	
	LinearLayout btnBar;
	
	/**
	 * Rows are HashMaps keyed Name, Url, Description and Pic, and the adapter and click listener
	 * read them by position.
	 */
	List items = new ArrayList();
	
	EditText queryEdit;
	
	FilterOption emptyPair = new FilterOption();
	
	//加载列表
	private void reloadList(){
		//取消线程
		CommonUtils.cancelTask(loadTask);

		//加载线程
		loadTask=new WapPageLoadTask(this);
		loadTask.execute("");
	}
	
	//滚动条后滚动到底部自动加载
	@Override
	public void onLoadMore(){
		// The page is advanced before the task starts because the task reads pageIndex when it
		// builds its request.
		pageIndex++;
		System.out.println("PageIndex"+pageIndex);
		
		//取消线程
		CommonUtils.cancelTask(loadTask);

		//加载线程
		loadTask=new WapPageLoadTask(this);
		loadTask.execute("");
	}
	
	
	//查询按钮
	public void btnClickQuery(View v){
		searchMode=-1;
		this.keyword = queryEdit.getText().toString();
		pageIndex=1;
		// A new list is assigned instead of clearing the old one. Because the adapter reads
		// owner.items on every call, the notify shows an empty list until the reload arrives.
		items = new ArrayList();
		if (adapter != null) adapter.notifyDataSetChanged();
		reloadList();   //重新加载
	}
	
	//搜索附近
	public void btnNear(View v){
		searchMode = 5;
		this.keyword = queryEdit.getText().toString();
		pageIndex = 1;
		items.clear();
		//取消任务
		reloadList();
	}
    
	public void clickMore(View v){
		pageIndex++;
		loadTask.cancel(true);
		loadTask=new WapPageLoadTask(this);
		loadTask.execute("");
	}
	
	//创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.fl_callphone_main);
		
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		//初始化数据
		app = (SysApplication)getApplication();
		
		((TextView)this.findViewById(R.id.txtTitle)).setText(CommonUtils.toSpannable("无线成都")); //设置标题
		
		btnBar = (LinearLayout)this.findViewById(R.id.lineBtn);
		
		//显示等待图片
		defaultBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.tacit)).getBitmap();
		
		//获取背景色
		blueBackground = getResources().getDrawable(R.drawable.blue_list);
		whiteBackground = getResources().getDrawable(R.drawable.white_list);
		
		queryEdit = (EditText)this.findViewById(R.id.ET_1);
		
		//下拉列表控件绑定
		pullDownView = (PullDownView)this.findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		
		listView.setOnItemClickListener(new WapItemClickListener(this));
		// Reaching the bottom of the pull-down list calls onLoadMore for the next page.
		pullDownView.setLoadMoreListener(this);
		
		reloadList();   //加载列表
	}

	//创建对话框
	@Override
	protected Dialog onCreateDialog(int optionId) {
		Dialog dialog;
		
		switch(optionId){
		case 0: //加载进度条
			ProgressDialog dialog1 = new ProgressDialog(this);
			dialog = dialog1;

			dialog1.setMessage(getString(R.string.log_progress));
			dialog1.setIndeterminate(true);
			// Back presses go to WapProgressKeyListener, which cancels both the dialog and the
			// load.
			dialog1.setCancelable(false);	
			dialog1.setOnKeyListener(new WapProgressKeyListener(this));
			break;
		case 1: //3G连接错误提示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(getString(R.string.log_title)).setMessage(getString(R.string.log_3gerror));
			builder.setPositiveButton(getString(R.string.log_yes), new WapExitClickListener(this));

			dialog = builder.create();
			break;
		case 3: //提示信息
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			
			builder1.setTitle(getString(R.string.log_title)).setMessage(resultMessage);
			builder1.setPositiveButton(getString(R.string.log_yes), new WapRetryClickListener(this));

			dialog = builder1.create();
			break;
		default:
			dialog = super.onCreateDialog(optionId);
			break;
		}
		
		return dialog;
	}
	
	//返回键取消加载
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back also cancels the current load. Its onCancelled then moves pageIndex back one step
		// if it is past page 1.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//取消加载线程
			loadTask.cancel(true);
		}

		return super.onKeyDown(keyCode,event);
	}
}
