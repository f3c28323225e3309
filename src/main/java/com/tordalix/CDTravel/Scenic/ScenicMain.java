/*
 * Lists scenic spots with paging and three filters. Every new search (btnClickQuery with queryMode
 * -1, btnNear with queryMode 5, or a filter chosen through onActivityResult) stores the keyword,
 * sets pageIndex back to 1, empties results and refreshes the adapter before startQuery runs a
 * fresh ScenicQueryTask. onLoadMore and clickMore instead advance pageIndex and start a task for
 * the next page. onCreate builds the area and distance option lists from the app's regions, wires
 * the three filter buttons to one ScenicTabClickListener and starts the first query.
 */
package com.tordalix.CDTravel.Scenic;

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

import model.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenicMain extends M1Activity
  implements OnLoadMoreListener
{
	
  LinearLayout buttonLayout;
  EditText searchInput;
  ScenicMain activity;
  SysApplication app;
  ListView resultList;
  ScenicListAdapter adapter;
  ScenicQueryTask queryTask;
  Button areaButton;
  Button distanceButton;
  Button sortButton;
  PullDownView pullDownView;
  
  @Override
  public final void onLoadMore()
  {
	  // PullDownView calls this for the next page: after the first load, pageIndex goes from 1 to
	  // 2, the running query is cancelled and a new task is started.
	  pageIndex++;
	  System.out.println("PageIndex"+pageIndex);
	  CommonUtils.cancelTask(queryTask);
	  queryTask=new ScenicQueryTask(this, (byte) 0);
	  queryTask.execute("");
  }
  
  int unusedCount = 0;
  
  /**
   * The page the next query asks for. It starts at 1 and goes back to 1 whenever the keyword
   * search or a filter changes.
   */
  int pageIndex = 1;
  
  int startCount = 0;
  
  /**
   * -1 for a plain keyword search, 5 after btnNear.
   */
  int queryMode = -1;
  
  String filter = "";
  
  String errorMessage = "";
  
  String keyword = "";
  
  Bitmap background = null;
  
  Drawable selectedDrawable = null;
  
  Drawable normalDrawable = null;
  
  /**
   * Rows gathered across pages; a new search clears it, or replaces it in btnClickQuery.
   */
  List results=new ArrayList();
  
  HashMap mapData = null;
  
  HashMap navigationData = null;
  
  List areaItems=new ArrayList();
  
  List distanceItems=new ArrayList();
  
  FilterOption selectedArea=new FilterOption();
  
  FilterOption selectedDistance=new FilterOption();
  
  FilterOption selectedRank=new FilterOption();
  
  int resultCode = -1;

  FilterOption defaultItem=new FilterOption();
  
  /**
   * One listener is shared by the area, distance and sort buttons.
   */
  View.OnClickListener clickListener = new ScenicTabClickListener(this);
  
  private void startQuery() {
    // An AsyncTask can execute only once, so each query needs a new task, and the old one is
    // cancelled first.
    CommonUtils.cancelTask(this.queryTask);
    this.queryTask = new ScenicQueryTask(this, (byte) 0);
    this.queryTask.execute(new String[] { "" });
  }
  
  public void btnClickQuery(View m) {
    this.queryMode = -1;
    this.keyword = this.searchInput.getText().toString();
    this.pageIndex = 1;
    // Unlike the other search paths, this one gives results a new list instead of clearing the
    // existing one.
    this.results = new ArrayList();
    if (this.adapter != null) this.adapter.notifyDataSetChanged();
    startQuery();
  }

  public void btnNear(View m) {
    // Mode 5 marks a nearby search; the typed keyword is still stored as well.
    this.queryMode = 5;
    this.keyword = this.searchInput.getText().toString();
    this.pageIndex = 1;
    this.results.clear();
    if (this.adapter != null) this.adapter.notifyDataSetChanged();
    startQuery();
  }
  
  public void clickMore(View m)
  {
    this.pageIndex += 1;
    // Cancels the current task directly, not through CommonUtils.cancelTask as startQuery does.
    this.queryTask.cancel(true);
    this.queryTask = new ScenicQueryTask(this, (byte) 0);
    this.queryTask.execute(new String[] { "" });
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The resultCode parameter hides the field of the same name. Code 1 carries an area, 2 a
    // distance and 4 a sort rank, each as a FilterOption under "Common". Each one restarts the
    // search from page 1, with the button showing the chosen option's name.
    if (resultCode == 1) {
      this.selectedArea = ((FilterOption)data.getSerializableExtra("Common"));
      this.selectedArea.getValue();
      CommonUtils.doNothing();
      this.areaButton.setText(this.selectedArea.getName());
      this.keyword = this.searchInput.getText().toString();
      this.pageIndex = 1;
      this.results.clear();
      if (this.adapter != null) this.adapter.notifyDataSetChanged();
      startQuery();

    }

    if (resultCode == 2) {
      this.selectedDistance = ((FilterOption)data.getSerializableExtra("Common"));
      this.distanceButton.setText(this.selectedDistance.getName());
      this.keyword = this.searchInput.getText().toString();
      this.pageIndex = 1;
      this.results.clear();
      if (this.adapter != null) this.adapter.notifyDataSetChanged();
      startQuery();
    }
    if (resultCode == 4) {
      this.selectedRank = ((FilterOption)data.getSerializableExtra("Common"));
      this.sortButton.setText(this.selectedRank.getName());
      this.keyword = this.searchInput.getText().toString();
      this.pageIndex = 1;
      this.results.clear();
      if (this.adapter != null) this.adapter.notifyDataSetChanged();
      startQuery();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fl_scenic_main);

    ActivityStack.getInstance();
    ActivityStack.push(this);
    
    // Missing extras are ignored, leaving mapData and navigationData null.
    try
    {
      this.mapData = ((HashMap)getIntent().getExtras().getSerializable("map"));
      this.navigationData = ((HashMap)getIntent().getExtras().getSerializable("navigation"));
    }
    catch (Exception e) {
    }
    this.activity = this;
    try {
      // Defaults to -1 when the extra is absent.
      this.resultCode = getIntent().getIntExtra("resultCode", -1);
    }
    catch (Exception e) {
      this.resultCode = -1;
    }
    this.app = ((SysApplication)getApplication());
    TextView title = (TextView)findViewById(R.id.txtTitle);
    title.setText(CommonUtils.toSpannable("景区信息" ));
    // The default title is replaced by navigation's title and then by map's title, so map's title
    // wins when both are present.
    if (this.navigationData != null)
      title.setText(CommonUtils.toSpannable((String)this.navigationData.get("title")));
    if (this.mapData != null) {
      title.setText(CommonUtils.toSpannable((String)this.mapData.get("title")));
    }
    this.buttonLayout = ((LinearLayout)findViewById(R.id.lineBtn));
    this.areaButton = ((Button)findViewById(R.id.btn1));
    this.distanceButton = ((Button)findViewById(R.id.btn2));
    this.sortButton = ((Button)findViewById(R.id.btn3));
    // This "全部" option, with value "-1", heads both areaItems and distanceItems and is the initial
    // selectedArea.
    FilterOption tempOption = new FilterOption();
    tempOption.setType("AreaRank");
    tempOption.setName("全部");
    tempOption.setValue("-1");
    this.areaItems.add(tempOption);
    for (int i = 0; i < this.app.getRegions().size(); i++) {
      if (((FilterOption)this.app.getRegions().get(i)).getType().trim().equals("AreaRank")) {
        // For the area list, the region named "其他" gets value "0", changing that region object
        // itself.
        if (((FilterOption)this.app.getRegions().get(i)).getName().trim().equals("其他"))
        {
          ((FilterOption)this.app.getRegions().get(i)).setValue("0");
        }
        this.areaItems.add((FilterOption)this.app.getRegions().get(i));
      }
    }
    this.distanceItems.add(tempOption);
    for (int i = 0; i < this.app.getRegions().size(); i++) {
      if (((FilterOption)this.app.getRegions().get(i)).getType().trim().equals("SAreaDistance")) {
        // For the distance list, the "其他" entry gets an empty value instead.
        if (((FilterOption)this.app.getRegions().get(i)).getName().trim().equals("其他"))
        {
          ((FilterOption)this.app.getRegions().get(i)).setValue("");
        }
        this.distanceItems.add((FilterOption)this.app.getRegions().get(i));
      }
    }
    this.selectedArea = tempOption;
    // selectedDistance starts as a separate "全部" option with an empty value, not the "-1" one.
    tempOption = new FilterOption();
    tempOption.setType("AreaRank");
    tempOption.setName("全部");
    tempOption.setValue("");
    this.selectedDistance = tempOption;
    this.areaButton.setOnClickListener(this.clickListener);
    this.distanceButton.setOnClickListener(this.clickListener);
    this.sortButton.setOnClickListener(this.clickListener);
    BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.scenic_img_bg);
    this.background = bitmapDrawable.getBitmap();
    this.selectedDrawable = getResources().getDrawable(R.drawable.blue_list);
    this.normalDrawable = getResources().getDrawable(R.drawable.white_list);

    this.searchInput = ((EditText)findViewById(R.id.ET_1));

    this.pullDownView = ((PullDownView)findViewById(R.id.listView));
    this.resultList = this.pullDownView.getListView();
    this.resultList.setDivider(null);
    this.resultList.setOnItemClickListener(new ScenicItemClickListener(this));
    // Registering this activity is what makes the list's load-more gesture call onLoadMore.
    this.pullDownView.setLoadMoreListener(this);
    // The first page loads as soon as the screen is built, with an empty keyword and queryMode -1.
    startQuery();
  }

  protected Dialog onCreateDialog(int id)
  {
    // Dialog 0 is a spinner that can't be cancelled; its key presses go to ScenicKeyListener.
    if (id == 0) {
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.log_progress));
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.setOnKeyListener(new ScenicKeyListener(this));
      return progressDialog;
    }
    // Dialog 3 shows errorMessage as it stood when the dialog was first created, and its button
    // runs ScenicRefreshClickListener.
    if (id == 3) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.log_title)).setMessage(this.errorMessage);
      builder.setPositiveButton(getString(R.string.log_yes), new ScenicRefreshClickListener(this));
      return builder.create();
    }
    // Dialog 1 shows the log_3gerror text, and its button runs ScenicExitClickListener.
    if (id == 1) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.log_title)).setMessage(getString(R.string.log_3gerror));
      builder.setPositiveButton(getString(R.string.log_yes), new ScenicExitClickListener(this));
      return builder.create();
    }
    return super.onCreateDialog(id);
  }

  public boolean onKeyDown(int keyCode, KeyEvent m)
  {
    // queryTask was set by startQuery in onCreate, so it exists here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.queryTask.cancel(true);
    }
    return super.onKeyDown(keyCode, m);
  }

}
