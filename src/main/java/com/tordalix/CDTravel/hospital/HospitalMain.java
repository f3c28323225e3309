/*
 * Lists hospitals page by page with keyword search, nearby search and area and type filters, each
 * load done by a HospitalListTask. A new search sets the query fields (keyword, queryType, filter
 * options), resets pageIndex to 1, clears items and replaces loadTask with a fresh task. clickMore
 * and onLoadMore only advance pageIndex and keep the loaded rows. Filter choices come back through
 * onActivityResult with result code 2 (area) or 3 (type) and a FilterOption under "Common", which
 * rerun the search.
 */
package com.tordalix.CDTravel.hospital;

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

public class HospitalMain extends M1Activity implements OnLoadMoreListener {

	HospitalListAdapter adapter;
	SysApplication app;
	AppConfig settings;
	EditText searchEdit;
			PullDownView pullDownView;
	Button areaButton,typeButton;
	HospitalListTask loadTask;
	ListView listView;
	/**
	 * One-based page number: each new search resets it to 1, and clickMore and onLoadMore add one.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	int queryType = -1;
    Bitmap background = null;
    Drawable blueDrawable = null;
    Drawable whiteDrawable = null;
    String responseCode = "";
    String errorMessage = "";
    String extraA = "";
    String extraB = "";
    String extraC = "";
    String keyword = "";
    /**
     * Rows shown so far; cleared by each new search but kept when more pages load.
     */
    List items=new ArrayList();
	List loadedItems=new ArrayList();
	FilterOption defaultOption = new FilterOption();
    FilterOption areaOption = new FilterOption();//区域
    FilterOption typeOption = new FilterOption();//类型


	/**
	 * Launch mode taken from the intent; onActivityResult's parameter of the same name shadows
	 * this field there.
	 */
	int resultCode = -1;
	/**
	 * One listener instance serves both the area and type buttons.
	 */
	View.OnClickListener clickListener = new ActionButtonListener(this);
	FilterOption sortOption = new FilterOption();//排序

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_security_main);
		ActivityStack.getInstance().push(this);
		//启动数据加载方式
				try {
		            // getIntExtra already returns -1 when the extra is absent; the catch also
		            // falls back to -1 on failure.
		            resultCode = getIntent().getIntExtra("resultCode", -1);
		        } catch (Exception e) {
		        	resultCode = -1;
		        }
				// 地区、主题按钮
		        areaButton = (Button) this.findViewById(R.id.btn2);
		        typeButton = (Button) this.findViewById(R.id.btn3);
		     // 综合按钮
		        FilterOption comFilterOption = new FilterOption();
		        comFilterOption.setType("AreaRank");
		        comFilterOption.setName("全部");
		        comFilterOption.setValue("");
		     // 将“综合”按钮默认传给子页面
		        defaultOption = comFilterOption;
		        areaOption = comFilterOption;
		        typeOption = comFilterOption;
		        areaButton.setOnClickListener(clickListener);
		        typeButton.setOnClickListener(clickListener);

       //获得应用配置
		app=(SysApplication)getApplication();
		settings = app.getConfig();
		

		 TextView titleText=(TextView)findViewById(R.id.txtTitle);
		 titleText.setText(CommonUtils.toSpannable("附近医疗机构"));

		searchEdit=(EditText)findViewById(R.id.ET_1);
		
		 pullDownView = (PullDownView) findViewById(R.id.listView);
	     listView = pullDownView.getListView();
	     listView.setDivider(null);
         blueDrawable = this.getResources().getDrawable(R.drawable.blue_list);//listView单选背景色
         whiteDrawable = this.getResources().getDrawable(R.drawable.white_list);
         // The resource must be a bitmap drawable, or this cast throws ClassCastException.
         background=((BitmapDrawable)getResources().getDrawable(R.drawable.bg_img_hospital)).getBitmap();//获得listView里图片
	     listView.setOnItemClickListener(new ItemClickListener(this));
	     
	     // Pulling up the list calls onLoadMore on this activity.
	     pullDownView.setLoadMoreListener(this);
			// Create and execute the background task.
	     loadTask = new HospitalListTask(this, (byte) 0);
    

        loadTask.execute("");

		
	}
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;

		switch (id){
			case 0://加载进度框
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.log_progress));
				progressDialog.setIndeterminate(true);
				// Not cancelable by touch; back-key presses while it shows go to BackKeyListener
				// instead.
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(new BackKeyListener(this));
				dialog = progressDialog;
				break;
			case 3://提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				        builder.setTitle(getString(R.string.log_title))
				               .setMessage(errorMessage);
				        builder.setPositiveButton(getString(R.string.log_yes), new RefreshDialogListener(this));
		        dialog = builder.create();
				break;
            default:
				dialog = super.onCreateDialog(id);
				break;
        }

		return dialog;
	}
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Stops the current load before the default back handling runs.
    		loadTask.cancel(true);
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	public void btnClickQuery(View v){
		
		// -1: no distance limit, as in the other list screens; btnNear sets 5.
		queryType = -1;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		items.clear();
		// Notifies the adapter so the emptied list shows at once; the adapter can still be null
		// before the first results.
		if (adapter != null) adapter.notifyDataSetChanged();
		// Cancelling keeps the old task's onPostExecute from running, so only the new query's
		// results should reach items.
		loadTask.cancel(true);
		loadTask = new HospitalListTask(this, (byte) 0);
        loadTask.execute("");
		
	}
	public void btnNear(View v){
		
		// Otherwise the same steps as btnClickQuery.
		queryType = 5;
		keyword = searchEdit.getText().toString();
		pageIndex = 1;
		items.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		loadTask.cancel(true);
		loadTask = new HospitalListTask(this, (byte) 0);
        loadTask.execute("");
		
	}
	public void clickMore(View v){
		// Rows are kept and only the page moves on, e.g. after the first page pageIndex becomes 2.
		pageIndex ++;
		loadTask.cancel(true);
		loadTask = new HospitalListTask(this, (byte) 0);
		loadTask.execute("");
	}
	 @Override
	 public final void onLoadMore() {//上拉加载
			pageIndex++;
			System.out.println("PageIndex"+pageIndex);
			// Same steps as clickMore, with the old task stopped through CommonUtils.cancelTask.
			CommonUtils.cancelTask(loadTask);
			 loadTask = new HospitalListTask(this, (byte) 0);
			 loadTask.execute("");
		 
	    }
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Only the result code is checked and requestCode is ignored; for codes 2 and 3, data
			// must carry a FilterOption under "Common".
			if (resultCode == 2) {// 区域
				areaOption = (FilterOption) data
						.getSerializableExtra("Common");
				areaButton.setText(areaOption.getName());
				// 执行搜索
				keyword = searchEdit.getText().toString();
				pageIndex = 1;
				items.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadTask.cancel(true);
				loadTask = new HospitalListTask(HospitalMain.this, (byte) 0);
				loadTask.execute("");
			}
			if (resultCode == 3) {// 类型
				typeOption = (FilterOption) data
						.getSerializableExtra("Common");
				typeButton.setText(typeOption.getName());
				// 执行搜索
				keyword = searchEdit.getText().toString();
				pageIndex = 1;
				items.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadTask.cancel(true);
				loadTask = new HospitalListTask(HospitalMain.this, (byte) 0);
				loadTask.execute("");
			}
			// Passed on to the superclass for every result code, including 2 and 3.
			super.onActivityResult(requestCode, resultCode, data);
		}
}
