/*
 * Offer list screen. It builds the service-type and area filter choices from the application's
 * region list, then pages through results with FavorableLoadTask. Each fresh search resets
 * pageIndex to 1, empties results, refreshes the adapter and calls loadFirstPage; that covers the
 * search button, the nearest button and a filter returned from a choice screen. Reaching the end
 * of the list or tapping more increments pageIndex and starts the next task. Each start cancels
 * the previous queryTask, and the task is given this activity, whose keyword, distance, filters
 * and pageIndex hold the current query.
 */
package com.tordalix.CDTravel.favorable;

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

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import model.FilterOption;

//优惠主界面
public class FavorableMain extends M1Activity implements OnLoadMoreListener
{
	Button categoryButton;//服务种类下拉按钮
	Button areaButton;//地区下拉按钮
	LinearLayout buttonBar;//按钮栏
	EditText searchInput;//搜索文本框
	Bitmap tacitBitmap = null;//占位图片
	Drawable blueListDrawable = null;//蓝白条图片1
	Drawable whiteListDrawable = null;//蓝白条图片2
	PullDownView pullDownView;//拉动视图
	ListView listView;//列表视图
	SysApplication app;//全局应用程序
	
	int minIndex = 0;
	int pageIndex = 1;//页码
	int pageCount = 0;//总页数
	/**
	 * -1 for a plain search; the nearest button sets it to 5, and a plain search puts it back to
	 * -1.
	 */
	int distance = -1;//检索范围
	String responseCode = "";
	String noticeMessage = "";//提示对话框内容
	String keyword = "";//查询字
	/**
	 * Every fresh search empties it before loading, while paging leaves it as it is.
	 */
	List results = new ArrayList();//结果列表
	List bizTypeFilters = new ArrayList();//服务种类下拉列表
	List areaFilters = new ArrayList();//地区种类下拉列表
	
	/**
	 * The current selections, each replaced by the FilterOption that a choice screen returns in
	 * onActivityResult.
	 */
	FilterOption bizTypeFilter = new FilterOption();//服务下拉选项
	FilterOption areaFilter = new FilterOption();//地区下拉选项
	FilterOption distanceFilter = new FilterOption();//距离下拉选项
	FilterOption otherFilter = new FilterOption();//其他下拉选项
	FavorableMain self;//优惠主界面句柄
	/**
	 * loadFirstPage sets this in onCreate, so clickMore and onKeyDown can cancel it directly.
	 */
	FavorableLoadTask queryTask;//搜索任务
	FavorableAdapter adapter;//列表适配器
	
	//按钮单击监听器,点击按钮，显示对应下拉列表
	View.OnClickListener categoryClickListener = new FavorableTabListener(this);
	
	//加载列表第一页数据
	private void loadFirstPage(){
		// This method doesn't reset pageIndex itself; callers set it to 1 first, and in onCreate
		// it still has its initial value of 1.
		CommonUtils.cancelTask(queryTask);
		queryTask = new FavorableLoadTask(this, (byte)0);
    	queryTask.execute("");
	}
	 
	//当加载更多时触发
	@Override
	public final void onLoadMore(){
		// PullDownView calls this at the end of the list. It does the same as clickMore: next
		// page, with the previous task cancelled.
		pageIndex++;
		System.out.println("PageIndex"+pageIndex);
		CommonUtils.cancelTask(queryTask);
		queryTask = new FavorableLoadTask(this, (byte)0);
    	queryTask.execute("");
	}
	
	
	//单击搜索按钮
	public void btnClickQuery(View view)
	{   
		distance = -1;//设置检索范围为默认值
		
		keyword = searchInput.getText().toString();//获取查询字
		pageIndex = 1;//当前页面为第一页
		// Here a new list replaces the old one, while the other search paths clear the existing
		// list in place.
		results = new ArrayList();
		if (adapter != null) adapter.notifyDataSetChanged();
		
		loadFirstPage();
	}
	
	//单击"离我最近按钮"
	public void btnNear(View view)
	{
		// A nearest search sets the range to 5 and keeps whatever keyword is typed.
		distance = 5;
		
		keyword = searchInput.getText().toString();//获取查询字
		
		pageIndex = 1;//当前页面为第一页
		results.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		
		loadFirstPage();
	}
	
	//点击加载更多
	public void clickMore(View view)
	{   
		pageIndex++;//添页码
		
		queryTask.cancel(true);//取消加载任务
		queryTask = new FavorableLoadTask(this, (byte)0);//创建加载任务
		queryTask.execute("");//执行加载任务 
	}
	
	//处理下拉列表选择结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The choice screen's result code, not requestCode, says which filter came back: 1 is
		// service type, 2 is area and 4 is distance. Each one reads the chosen FilterOption from
		// the "Common" extra and reloads from page 1; distance has no button, so no label changes.
		if(resultCode == 1){
			bizTypeFilter = (FilterOption) data.getSerializableExtra("Common");
			bizTypeFilter.getValue();
			CommonUtils.doNothing();
			categoryButton.setText(bizTypeFilter.getName());
			keyword = searchInput.getText().toString();//获取查询字
			pageIndex = 1;//当前页面为第一页
			results.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			loadFirstPage();
		}
		if(resultCode == 2){
			areaFilter = (FilterOption) data.getSerializableExtra("Common");
			areaButton.setText(areaFilter.getName());
			keyword = searchInput.getText().toString();//获取查询字
			pageIndex = 1;//当前页面为第一页
			results.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			loadFirstPage();
		}
		if(resultCode == 4){
			distanceFilter = (FilterOption) data.getSerializableExtra("Common");
			keyword = searchInput.getText().toString();//获取查询字
			pageIndex = 1;//当前页面为第一页
			results.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			loadFirstPage();
		}

	    super.onActivityResult(requestCode, resultCode, data);  
	}
	
	//创建方法
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fl_favorable_main);//装载布局
		
		ActivityStack.getInstance();//获取维护Activity栈的实例
		ActivityStack.push(this);//将此Activity添加到Activity栈中
		
		self = this;//赋值主Activity
		app = (SysApplication)this.getApplication();//获取全局应用程序引用
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);//获取主界面主标题控件句柄
		String s = "店家优惠";//调整标题
		
		//将主标题信息转换并赋值
		txtTitle.setText(CommonUtils.toSpannable(s));
		
		buttonBar = (LinearLayout)this.findViewById(R.id.lineBtn);
		categoryButton = (Button)findViewById(R.id.btn1);
		areaButton = (Button)findViewById(R.id.btn2);

		//添加服务下拉列表
		FilterOption option = new FilterOption();
		option.setType("BizType");
		option.setName("全部");
		option.setValue("0");
		bizTypeFilters.add(option);
		// An entry named 其他 gets value "0" set on the object held in the application's list, so
		// the change stays in that shared list.
		for(int i=0;i<app.getRegions().size();i++){
			if(((FilterOption)app.getRegions().get(i)).getType().trim().equals("BizType")){
				 if(((FilterOption)app.getRegions().get(i)).getName().trim().equals("其他")){
					 ((FilterOption)app.getRegions().get(i)).setValue("0");
				 }
				 bizTypeFilters.add(((FilterOption)app.getRegions().get(i)));
			}
		}
		
		//添加地区下拉列表
		areaFilters.add(option);
		// The area list starts with the same 全部 option object, typed BizType with value "0". It
		// then takes the SAreaDistance entries, and the one named 其他 gets an empty value.
		for(int i=0;i<app.getRegions().size();i++){
			if(((FilterOption)app.getRegions().get(i)).getType().trim().equals("SAreaDistance")){
				 if(((FilterOption)app.getRegions().get(i)).getName().trim().equals("其他")){
					 ((FilterOption)app.getRegions().get(i)).setValue("");
				 }
				 areaFilters.add(((FilterOption)app.getRegions().get(i)));
			}
		}
		
		//参数及默认显示项
		bizTypeFilter = option;//服务下拉默认条件
		// The default area condition is a separate AreaRank option with an empty value, not the
		// first entry of the area list.
		option = new FilterOption();
		option.setType("AreaRank");//区域查询字段名
		option.setName("全部");//区域下拉按钮默认显示值
		option.setValue("");//区域查询条件默认参数
		areaFilter = option;//区域下拉默认条件
		
		categoryButton.setOnClickListener(categoryClickListener);//服务种类按钮加监听器
		areaButton.setOnClickListener(categoryClickListener);//区域按钮加监听器
		
	    // The placeholder and stripe images are loaded once here and kept on the activity.
	    tacitBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tacit)).getBitmap();//获取占位图片
	    blueListDrawable = (Drawable)getResources().getDrawable(R.drawable.blue_list);//获取蓝白条1图片
	    whiteListDrawable = (Drawable)getResources().getDrawable(R.drawable.white_list);//获取蓝白条2图片
	 
		searchInput = (EditText)findViewById(R.id.ET_1);//获取检索输入框句柄
		
		//创建下拉刷新视图、列表视图句柄
		pullDownView = (PullDownView)findViewById(R.id.listView);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setOnItemClickListener(new FavorableItemClickListener(this));//列表单击监听器
		// Pull-to-load calls onLoadMore on this activity.
		pullDownView.setLoadMoreListener(this);//拉动自动加载更多的监听器
		
		// The first load runs with pageIndex 1, an empty keyword and distance -1.
		loadFirstPage();
    }
    
    //对话配置方法
  	protected Dialog onCreateDialog(int id) 
  	{
  		Dialog dialog = null;
  		
  		if(id==0){//进度对话框
  			 ProgressDialog d = new ProgressDialog(this);
  			 d.setMessage(getString(R.string.log_progress));
  			 d.setIndeterminate(true);
  			 // This spinner can't be cancelled by the user; key presses go to FavorableKeyListener
  			 // instead.
  			 d.setCancelable(false);
  			 d.setOnKeyListener(new FavorableKeyListener(this));
  			 dialog = d;
  		}else if(id == 1){//网络错误提示对话框
  			AlertDialog.Builder builder = new AlertDialog.Builder(this);
  			builder.setTitle(getString(R.string.log_title)).setMessage(getString(R.string.log_3gerror));
  		    builder.setPositiveButton(getString(R.string.log_yes), new FavorableExitListener(this));
  		    dialog = builder.create();
  		}else if(id == 3){//简单信息提示对话框
  			// Dialog 3 takes noticeMessage at the time it is built; its button goes to
  			// FavorableRefreshListener.
  			AlertDialog.Builder builder = new AlertDialog.Builder(this);
  			builder.setTitle(getString(R.string.log_title)).setMessage(noticeMessage);
  		    builder.setPositiveButton(getString(R.string.log_yes), new FavorableRefreshListener(this));
  		    dialog = builder.create();
  		}else{
  			dialog = super.onCreateDialog(id);
  		}
  		
  		return dialog;
  	}
  	
  	//按键监听方法
    public boolean onKeyDown(int keyCode, KeyEvent event){ 
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// This relies on queryTask being set, which onCreate ensures; the load is stopped
			// before the default back handling runs.
			queryTask.cancel(true);//取消加载优惠列表任务
		}

		return super.onKeyDown(keyCode, event);
	}
}
