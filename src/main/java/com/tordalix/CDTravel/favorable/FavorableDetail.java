/*
 * Screen that shows one offer, identified by the Id and Name in the "map" extra. onCreate sets the
 * title, finds the detail views and starts a single FavorableDetailTask. That task fills record,
 * code and message on this activity and then writes the record into the views. Cancelling the
 * spinner closes the screen, while OK on the message dialog only dismisses it.
 */
package com.tordalix.CDTravel.favorable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;

import model.FavorableRecord;

import java.util.HashMap;

//优惠详细界面
public class FavorableDetail extends M1Activity
{
	HashMap detailInfo;//商家信息
	ImageView photoView;//优惠图片
	TextView titleText;//主标题文本框
	TextView addressText;//地址文本框
	TextView limitText;//有效期文本框
	TextView installTimeText;//时间文本框
	TextView phoneText;//电话文本框
	
	FavorableDetailTask loadTask;//加载优惠详情任务
	/**
	 * code stays empty until a reply parses; the task shows the record only for 0 or 98 and shows
	 * dialog 3 for anything else.
	 */
	String code = "";//返回码
	String message = "";//返回消息
	/**
	 * The task sends this as Version, and uses "-1" whenever the local copy has no version.
	 */
	String versionTag = "-1";//版本标签
	/**
	 * The record is filled first from the local database, then overwritten by the server reply
	 * when its code is 0.
	 */
	FavorableRecord record = new FavorableRecord();//优惠信息记录
	
	//兑换，拨打电话
	public void exchange(View view){
		// The number dialled is fixed here and is not taken from the offer's phone field.
		CommonUtils.callPhone(context, "12580");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fl_favorable_detail);//加载布局
		
		ActivityStack.getInstance();//获取维护Activity栈的对象
		ActivityStack.push(this);//将此Activity添加到Activity栈中
		
		// The extras and the "map" entry must be present. Its Name is the title, and its Id is the
		// key for both the database lookup and the service call.
		detailInfo = (HashMap)this.getIntent().getExtras().getSerializable("map");//获取从上个Activity传递过来的商家信息
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);//获取主界面主标题控件句柄
		String s =  (String)detailInfo.get("Name");//调整标题
		txtTitle.setText(s);//赋值到标题文本框
		
		//根据主标题长度,设置标题字号
		if(s.length()>14){
			// The size steps match the comment list but apply to the bare name: a 12-character
			// name falls in 11–13 and gets 18, and 6 or fewer keep the layout's size.
			txtTitle.setTextSize(14);
		}else if(s.length()>13){
			txtTitle.setTextSize(16);
		}else if(s.length()>10){
			txtTitle.setTextSize(18);
		}else if(s.length()>8){
			txtTitle.setTextSize(20);
		}else if(s.length()>6){
			txtTitle.setTextSize(22);
		}

		photoView = (ImageView)findViewById(R.id.img1);//获取图片句柄
		titleText = (TextView)findViewById(R.id.content_title);//获取主标题文本框句柄
		addressText = (TextView)findViewById(R.id.content_addr);//获取地址文本框句柄
		limitText = (TextView)findViewById(R.id.content_limit);//获取有效期文本框句柄
		installTimeText = (TextView)findViewById(R.id.content_installtime);//获取时间文本框句柄
		phoneText = (TextView)findViewById(R.id.content_phone);//获取电话文本框句柄
		
		// loadTask is still null on a fresh creation, so this starts the only load. It runs once
		// per creation, not on each resume.
		CommonUtils.cancelTask(loadTask);//取消已有加载优惠详情任务
		loadTask = new FavorableDetailTask(this);//创建加载优惠详情任务
		loadTask.execute("");//执行加载优惠详情任务 
	}
	
	//对话配置方法
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		
		if(id==0){//进度对话框
			 ProgressDialog d = new ProgressDialog(this);
			 d.setMessage(getString(R.string.log_progress));
			 d.setIndeterminate(true);
			 d.setCancelable(true);
			 d.setOnCancelListener(new FavorableCancelListener(this));
			 dialog = d;
		}else if(id == 3){//简单信息提示对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(message);
			builder.setPositiveButton(getString(R.string.log_yes), new FavorableOkListener(this));
			dialog = builder.create();
		}else{
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
}
