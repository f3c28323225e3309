/*
 * Lists places with paging, keyword search, a nearby mode, and area and category filters. Each new
 * query resets pageIndex to 1, clears items, refreshes the adapter, cancels the running
 * HallListTask and starts a new one. Paging only increments pageIndex before starting a new task.
 * The area and category filters come back from filter screens through onActivityResult, with
 * result code 2 or 3 and a FilterOption under "Common". onCreate builds the first task.
 */
package com.tordalix.CDTravel.hall;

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
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ui.polldown.OnLoadMoreListener;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import model.AppConfig;
import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 餐饮信息列表
 */
public class HallMain extends M1Activity implements OnLoadMoreListener {

    /** 视图对象无需初始化 */
    EditText searchEdit;
    ListView listView;
    Button btnArea, btnCategory;
    PullDownView pullDownView;
    /**
     * Always replaced rather than re-run, since an AsyncTask instance can execute only once.
     */
    HallListTask listTask;
    /**
     * Refreshed after items is cleared, so the list never shows rows that are no longer in the
     * backing list.
     */
    HallListAdapter adapter;
    LinearLayout lineButtons;
    
    SysApplication app;
    AppConfig config;

    /**
     * 页码， 主要用于显示当前是第几次请求
     */
    int pageIndex   =   1, pageCount = 0;

    /**
     * 按钮筛选用！ category ： 查询时为-1，附近时为5
     */
    int category    =   -1;

    /**
     * 背景图片 默认与选中图片Drawable
     */
    Bitmap bgBitmap     =   null;
    Drawable blueDrawable = null, whiteDrawable = null;

    /**
     * 响应系统提示框
     */
    String responseCode    =   "", message = "";

    /**
     * 主页搜索关键字（名称）
     */
    String keyword      =   "";

    /**
     * Holds the rows loaded so far. Every new query or filter change clears it, while paging keeps
     * it.
     */
    List<HashMap<String, String>> items = new ArrayList();
    List results    =   new ArrayList();
    HashMap extraMap, navExtra;

    /**
     * 列表过滤条件!
     */
    FilterOption defaultFilter  =   new FilterOption(), areaFilter = new FilterOption(), categoryFilter = new FilterOption(),
                                                                                         sortFilter = new FilterOption();

    /**
     * 区分返回
     */
    int resultCode          =   -1;

    /** 筛选按钮监听 */
    View.OnClickListener filterClickListener   =   new HallButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_hall_main);
        ActivityStack.getInstance();
        ActivityStack.push(this);
        app =   (SysApplication )this.getApplication();
        try {

            // Both extras are optional, and a missing bundle leaves both maps null because the
            // exception is swallowed.
            extraMap = (HashMap) getIntent().getExtras().getSerializable("map");
            navExtra = (HashMap) getIntent().getExtras().getSerializable("navigation");
        } catch (Exception ex) {}
        try {

            this.resultCode = getIntent().getIntExtra("resultCode", -1);
        } catch (Exception ex) {this.resultCode = -1;}

        config  =   app.getConfig();

        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        // Title priority: the "title" from extraMap wins over navExtra's, which wins over the
        // default text.
        txtTitle.setText(CommonUtils.toSpannable("餐饮信息"));
        if(navExtra != null) txtTitle.setText(CommonUtils.toSpannable((String) navExtra.get("title")));
        if(extraMap != null) txtTitle.setText(CommonUtils.toSpannable((String) extraMap.get("title")));

        //初始化组件
        searchEdit = (EditText) findViewById(R.id.ET_1);
        lineButtons = (LinearLayout) findViewById(R.id.lineBtn);
        btnArea = (Button) findViewById(R.id.btn2);
        btnCategory = (Button) findViewById(R.id.btn3);

        // The default and area filters start as the same object: type AreaRank, name 全部 and an
        // empty value.
        FilterOption option     =   new FilterOption();
        option.setType("AreaRank");
        option.setName("全部");
        option.setValue("");
        this.defaultFilter = option;
        this.areaFilter = option;
        // The area and category buttons share one listener, which tells them apart.
        btnArea.setOnClickListener(this.filterClickListener);
        btnCategory.setOnClickListener(this.filterClickListener);
        
        //设置用于加载时的显示进度条
        pullDownView = ((PullDownView) findViewById(R.id.listView));
        this.listView = pullDownView.getListView(); 
        this.listView.setDivider(null);
        this.listView.setOnItemClickListener(new HallItemClickListener(this));
        this.blueDrawable   =   this.getResources().getDrawable(R.drawable.blue_list);
        this.whiteDrawable  =   this.getResources().getDrawable(R.drawable.white_list);
        // The drawables and the background bitmap are loaded once here, so they are ready for
        // reuse afterwards.
        this.bgBitmap       =   ((BitmapDrawable )this.getResources().getDrawable(R.drawable.hall_img_bg)).getBitmap();
        this.pullDownView.setLoadMoreListener(this);

        /** 开始异步任务 */
        listTask        =   new HallListTask(this);
        // The first page loads with category -1, an empty keyword and the default filters.
        listTask.execute("");
    }
    
    /**
     * 系统提示框
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;

        switch (id) {
            case 0: {

                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.log_progress));
                progress.setIndeterminate(true);
                // The progress dialog cannot be cancelled by touch. Key presses go to
                // HallKeyListener instead.
                progress.setCancelable(false);
                progress.setOnKeyListener(new HallKeyListener(this));
                dialog =    progress ;
                break;
            }
            case 3: {

                AlertDialog.Builder builder     =   new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.log_title)).setMessage(this.message);
                // Android builds each dialog id once, so this alert keeps the message it had when
                // it was first shown.
                builder.setPositiveButton("确定", new HallDialogListener(this));
                dialog  =  builder.create();
                break;
            }
            default: dialog =   super.onCreateDialog(id);
        }

        return  dialog;
    }

    @Override
    public void onLoadMore() {
    	
        // Pull-to-load-more asks for the next page. The rows already loaded are kept.
        pageIndex++;
        System.out.println("PageIndex" + pageIndex);
        
        CommonUtils.cancelTask(this.listTask);
        this.listTask   =   new HallListTask(this);
        this.listTask.execute("");
    }

    /**
     * button 单击：查询
     * 
     * @param view
     */
    public void btnClickQuery(View view) {

        // A plain search uses category -1 and starts again from page 1 with the current keyword.
        this.category   =   -1;
        keyword         =   searchEdit.getText().toString();
        pageIndex       =   1;
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        this.listTask.cancel(true);
        this.listTask   =   new HallListTask(this);
        this.listTask.execute("");
    }

    /**
     * button2单击：附近
     * @param view View 对象
     */
    public void btnNear(View view) {

        // Nearby mode uses category 5, and otherwise resets exactly like a plain search.
        category    =   5;
        keyword     =   searchEdit.getText().toString();
        pageIndex   =   1;
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        this.listTask.cancel(true);
        this.listTask   =   new HallListTask(this);
        this.listTask.execute("");
    }

    /**
     * "更多"单击时的事件
     * @param view	View  
     */
    public void clickMore(View view) {

    	// Same paging as onLoadMore, but it cancels the task directly and does not log.
    	pageIndex++;
        this.listTask.cancel(true);
        this.listTask   =   new HallListTask(this);
        this.listTask.execute("");
    }

    /**
     * 筛选页面的返回
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 returns an area FilterOption. The button shows its name and the list reloads from
        // page 1 with the current keyword.
        if(resultCode   ==  2) {

            this.areaFilter     =   (FilterOption )data.getSerializableExtra("Common");
            this.btnArea.setText(this.areaFilter.getName());
            this.keyword        =   this.searchEdit.getText().toString();
            this.pageIndex      =   1;
            this.items.clear();
            if (this.adapter != null) this.adapter.notifyDataSetChanged();

            this.listTask.cancel(true);
            this.listTask       =   new HallListTask(this);
            this.listTask.execute("");
        }

        // Code 3 returns a category FilterOption and reloads the same way as code 2.
        if(resultCode   ==  3) {

            this.categoryFilter = (FilterOption )data.getSerializableExtra("Common");
            this.btnCategory.setText(this.categoryFilter.getName());
            this.keyword        =   this.searchEdit.getText().toString();
            this.pageIndex      =   1;
            this.items.clear();
            if (this.adapter != null) this.adapter.notifyDataSetChanged();

            this.listTask.cancel(true);
            this.listTask       =   new HallListTask(this);
            this.listTask.execute("");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels the running list task before the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) this.listTask.cancel(true);
        return super.onKeyDown(keyCode, event);
    }
}
