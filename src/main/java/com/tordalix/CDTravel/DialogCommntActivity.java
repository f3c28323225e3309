/*
 * Shows a pick list in a dialog-styled activity, with the icon and list contents chosen by the
 * resultCode extra. For codes 1, 2 and 5 the list comes from the serializable dataList extra. For
 * codes 3 and 4 it is rebuilt from the application's regions of type OrderType. Item clicks go to
 * CommentItemClickListener, which gets this activity.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import model.FilterOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogCommntActivity extends Activity {
	Context context;
	ListView commentList;
	ImageView typeIcon;
	SysApplication sysApplication;
	
	CommentAdapter commentAdapter;
	int resultCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_dialog_main);
		
		sysApplication = (SysApplication)getApplication();
		
		typeIcon = (ImageView)findViewById(R.id.img1);
		// A missing resultCode reads as 0, which matches no branch: the icon keeps its layout
		// background and the passed list is shown unchanged.
		resultCode = getIntent().getIntExtra("resultCode", 0);
		Serializable commentList = getIntent().getExtras().getSerializable("dataList");
		List dataList = (List)commentList;
		if(resultCode==1){
			//城市
			typeIcon.setBackgroundResource(R.drawable.tb_i2);
		}else if(resultCode==2){
			//账户类型
			typeIcon.setBackgroundResource(R.drawable.tb_i1);
		}else if(resultCode==3){
			//提单类型
			typeIcon.setBackgroundResource(R.drawable.tb_i3);
			dataList = getOrderTypes();
		}else if(resultCode==4){
			//类别
			typeIcon.setBackgroundResource(R.drawable.tb_i3);
			dataList = getOrderTypes();
		}else if(resultCode==5){
			//天气
			typeIcon.setBackgroundResource(R.drawable.tb_i3);
		}
		context = this;
		// The local commentList above shadows this field, so this. is needed to reach the
		// ListView.
		this.commentList = (ListView)findViewById(R.id.listView1);
		this.commentList.setOnItemClickListener(new CommentItemClickListener(this));
		this.commentAdapter = new CommentAdapter(this,dataList);
		this.commentList.setAdapter(this.commentAdapter);
	}
	
	/**
	 * Keeps, in region order, the regions whose trimmed type is exactly OrderType; for example, "
	 * OrderType " matches after trimming, but "ordertype" does not.
	 */
	private List getOrderTypes(){
		List temp = new ArrayList();
		for(int i =0;i<sysApplication.getRegions().size();i++){
			if(((FilterOption)sysApplication.getRegions().get(i)).getType().trim().equals("OrderType")){
				temp.add((FilterOption)sysApplication.getRegions().get(i));
			}
		}
		
		return temp;
	}
}
