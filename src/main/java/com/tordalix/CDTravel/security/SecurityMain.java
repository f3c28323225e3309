/*
 * List screen that pages places through PlaceListTask into a PullDownView's list. A new search
 * (the query button, the nearby button, or an area or type choice returned through
 * onActivityResult) resets pageIndex to 1. It also clears resultList, cancels the running task and
 * starts a new one. Loading more increments pageIndex and starts another task without clearing.
 * Search state is kept in fields set before each task starts: keyword, categoryId, areaFilter and
 * typeFilter. Dialog 0 shows progress and dialog 3 shows errorMessage.
 */
package com.tordalix.CDTravel.security;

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
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;
import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近特色公安除示页
 */
public class SecurityMain extends M1Activity implements OnLoadMoreListener {
	/** 区域和类别按钮*/
	Button areaButton,typeButton;
	/** 下拉控件*/
	PullDownView pullDownView;
	/** SysApplication传回来的参数*/
	AppConfig appConfig;
	/**
	 * Checked for null before notifying, because nothing in this class assigns it.
	 */
	PlaceListAdapter adapter;
	/** 加载数据集*/
	PlaceListTask loadTask;
	/** 启动时传入的resultCode*/
	int resultCode = -1;
	/** 页号*/
    int pageIndex = 1;
    /** 总页数*/
    int pageCount = 0;
    /** 类别*/
    int categoryId = -1;
    /** 定义背景图片*/
	Bitmap backgroundBitmap = null;
	/** 背景色*/
	Drawable normalBackground = null, selectedBackground = null;
	/** 返回状态码*/
	String responseCode = "";
	/** 错误信息*/
	String errorMessage = "";
	/** 排序名*/
    String  sortName = "";
    /** 地区名字*/
    String areaName = "";
    /** 列表*/
    ListView listView;
    /** 数据集*/
    List resultList  = new ArrayList();
    /** 待查询的数据*/
    List pendingList = new ArrayList();
    /** 搜索框控件*/
	EditText queryInput;
	/** 默认选项*/
	FilterOption defaultArea = new FilterOption();
	/** 地方选项*/
	FilterOption areaFilter = new FilterOption();
	/** 类型选项*/
	FilterOption typeFilter = new FilterOption();
	/** 关键字*/
	String keyword = "";
	/** 类型名*/
	String typeName = "";
	
	/**
	 * A single listener is shared by the area and type buttons.
	 */
	View.OnClickListener filterClickListener = new TabClickListener(this);
    
	@Override
	public final void onLoadMore() {
		// Moves to the next page, for example from 1 to 2. The old task is cancelled through
		// CommonUtils.cancelTask before a new one starts.
		pageIndex ++;
		System.out.println("PageIndex"+pageIndex);
		CommonUtils.cancelTask(loadTask);
			
		loadTask = new PlaceListTask(this, (byte) 0);
		loadTask.execute("");
	}
	
	public void btnClickQuery(View view){
		// A category of -1 means no category; the typed keyword is searched again from page 1 with
		// an emptied list.
		categoryId = -1;
		keyword = queryInput.getText().toString();
		pageIndex = 1;
		resultList.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// Assumes onCreate already started a task, so loadTask is not null here.
		loadTask.cancel(true);
		//启动一个新的task
		loadTask = new PlaceListTask(this, (byte) 0);
		loadTask.execute("");
	}
	
	public void btnNear(View view){
		// The same reset as the query button, but with categoryId 5.
		categoryId = 5;
		keyword = queryInput.getText().toString();
		pageIndex = 1;
		resultList.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		loadTask.cancel(true);
		loadTask = new PlaceListTask(this, (byte) 0);
		loadTask.execute("");
	}
	/**
	 * Advances the page without clearing resultList or changing any search state.
	 */
	public void clickMore(View view){
		pageIndex +=1;
		loadTask.cancel(true);
		loadTask = new PlaceListTask(this, (byte) 0);
		loadTask.execute("");
	}	
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 replaces the area filter and 3 replaces the type filter from the "Common"
		// extra, keeping the other filter. Paging then restarts. Other codes only reach super, and
		// a null data here would throw.
		if(resultCode == 2) {
			//1.地方
			areaFilter = (FilterOption) data.getSerializableExtra("Common");
			areaButton.setText(areaFilter.getName());
			keyword = queryInput.getText().toString();
			pageIndex = 1;
			resultList.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			loadTask.cancel(true);
			//启动一个新的task
			loadTask = new PlaceListTask(this, (byte) 0);
			loadTask.execute("");
		}
		if(resultCode == 3) {
			//2.类别
			typeFilter = (FilterOption) data.getSerializableExtra("Common");
			typeButton.setText(typeFilter.getName());
			keyword = queryInput.getText().toString();
			pageIndex = 1;
			resultList.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			loadTask.cancel(true);
			//启动一个新的task
			loadTask = new PlaceListTask(this, (byte) 0);
			loadTask.execute("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_security_main);
		ActivityStack.getInstance().push(this);
		try {
			// Falls back to -1 when the extra is absent.
			resultCode = this.getIntent().getIntExtra("resultCode",-1);
		} catch (Exception e) {
			resultCode = -1;
		}
		
		// 版面和数据初始化

		areaButton = (Button) this.findViewById(R.id.btn2);
		typeButton = (Button) this.findViewById(R.id.btn3);
		
				//地方筛选条件
		FilterOption allOption = new FilterOption();
		allOption.setType("AreaRank");
		allOption.setName("全部");
		allOption.setValue("");
		defaultArea = allOption;
		areaFilter = allOption;
		typeFilter = allOption;
		
		areaButton.setOnClickListener(filterClickListener);
		typeButton.setOnClickListener(filterClickListener);
				
		sysApplication = (SysApplication) getApplication();
		appConfig = sysApplication.getConfig();
		
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(CommonUtils.toSpannable("附近公安"));
		queryInput = (EditText) this.findViewById(R.id.ET_1);
		
		pullDownView = (PullDownView) findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new PlaceItemClickListener(this));
		// Row backgrounds and the background bitmap are loaded once here, for use while the screen
		// runs.
		normalBackground = this.getResources().getDrawable(R.drawable.blue_list);
		selectedBackground = this.getResources().getDrawable(R.drawable.white_list);
		BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.bg_img_security);		
		backgroundBitmap = bd.getBitmap();
		// Pulling for more rows calls onLoadMore on this activity.
		pullDownView.setLoadMoreListener(this);
		
		// Loads page 1 with the default filters.
		loadTask = new PlaceListTask(this, (byte) 0);
		loadTask.execute("");
	}
	
	/** 对话框处理*/
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch(id) {
        	case 0:
        		//加载提示框
        		ProgressDialog progressDialog = new ProgressDialog(this);        		
        		progressDialog.setMessage(getString(R.string.log_progress));
        		progressDialog.setIndeterminate(true);
        		// The progress dialog ignores cancel by touch; the back key is handed to
        		// BackKeyListener instead.
        		progressDialog.setCancelable(false);
        		progressDialog.setOnKeyListener(new BackKeyListener(this));
        		dialog = progressDialog;
            break;
            case 3:
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setTitle(getString(R.string.log_title)).setMessage(errorMessage);
	        	// The confirm button's click is handled by ConfirmClickListener.
	        	builder.setPositiveButton(getString(R.string.log_yes), new ConfirmClickListener(this));
	        	dialog = builder.create();
            break;
            default:
            	dialog = super.onCreateDialog(id);
            break;
        }
        
        return dialog;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Cancels the running page load before the default back handling.
				loadTask.cancel(true);
				break;
			default:
				break;
		}
				
		return super.onKeyDown(keyCode, event);
	}
}
