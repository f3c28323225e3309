/*
 * Screen that lists the comments for one item passed in under the "map" extra (its Name, Id and
 * Type), one page at a time through a CommentListTask. onResume clears everything and starts a
 * load, so the list is fetched again each time the screen comes back, for example after the
 * add-comment screen. "More" advances pageIndex and adds the next page below the rows already
 * shown. The task reads belongInfo and pageIndex from this activity and writes comments, pageCount
 * and the result strings back into it. Dismissing either dialog, the cancelable spinner or the
 * message, closes the screen.
 */
package com.tordalix.CDTravel.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.feedback.FeedbackCommit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//评论列表界面
public class CommentList extends M1Activity
{
	TextView emptyView;//暂无数据
	LinearLayout commentContainer;//评论容纳器
	Button moreButton;//加载更多
	CommentListTask loadTask;//加载评论列表任务
	
	/**
	 * Starts at 1 and is sent as PageIndex; the task steps it back by one when a load fails.
	 */
	int pageIndex = 1;//当前页码
	/**
	 * Set from PageCount on each code-0 reply; while it is still 0 it never equals pageIndex, so
	 * the more button stays visible unless the page is empty.
	 */
	int pageCount = 0;//总页数
	String resultCode = "";//返回码
	/**
	 * Taken from the reply's Result; dialog 3 shows this text, and the task replaces it with the
	 * network error text when a call fails.
	 */
	String resultMessage = "";//返回消息
	String pendingMessage = "";

	HashMap belongInfo;//评论归属信息
	List comments = new ArrayList();//评论列表
	
	//添加评论 
	public void btnAddComment(View view) 
	{  	
		// loadTask is created in onResume, so it exists by the time the button can be tapped;
		// cancelling it means a late reply never draws into this screen.
		loadTask.cancel(true);//取消加载数据的任务

		Bundle bundle = new Bundle();
		bundle.putSerializable("map", belongInfo);
		CommonUtils.startActivityWithExtras(context, bundle, FeedbackCommit.class);//启动提交评论信息界面
	}
	
	//点击加载更多
	public void clickMore(View view)
	{   
		// comments holds only the page being fetched, but the container is not cleared, so the
		// next page's rows appear below the ones already shown.
		comments.clear();//清空评论列表数据
		pageIndex++;//页码加一

		loadTask.cancel(true);//取消加载评论列表任务
		loadTask = new CommentListTask(this);//创建加载评论列表任务
		loadTask.execute("");//执行加载评论列表任务
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fl_commentlist);//加载布局
		
		ActivityStack.getInstance();//获取维护Activity栈的对象
		ActivityStack.push(this);//添加至栈
		
		// One TextView serves as the "no comments" placeholder; the task adds it to the container
		// when a page is empty, and onResume's removeAllViews takes it out again.
		emptyView = new TextView(this);//创建空白的文本框对象
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);//获取主界面主标题控件句柄
		// The extras and the "map" entry must be present. Its Name builds the title, and its Id
		// and Type are sent with every page request.
		belongInfo = (HashMap)this.getIntent().getExtras().getSerializable("map");//获取从上个Activity传递过来的评论归属信息
		String s =  (String)belongInfo.get("Name")+"评论";//调整标题
		txtTitle.setText(CommonUtils.toSpannable(s));//转换标题并赋值到标题文本框
		
		//根据主标题长度,设置标题字号
		if(s.length()>14){
			// Longer titles get smaller text: over 14 characters gives 14, exactly 14 gives 16,
			// 11–13 give 18, 9–10 give 20, 7–8 give 22, and 6 or fewer keep the layout's size. An
			// 8-character name plus the two-character suffix is 10, so it gets 20.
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
		
		moreButton = (Button)findViewById(R.id.btn_more);//加载更多
		commentContainer = (LinearLayout)findViewById(R.id.commentLine);//评论容纳器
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
			 d.setOnCancelListener(new CommentCancelListener(this));
			 dialog = d;
		}else if(id == 3){//简单信息提示对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(resultMessage);
			builder.setPositiveButton(getString(R.string.log_yes), new CommentDoneListener(this));
			dialog = builder.create();
		}else{
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
	
	//按键监听方法
    public boolean onKeyDown(int keyCode, KeyEvent event){ 
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The load is stopped before the default back handling closes the screen.
			loadTask.cancel(true);//取消加载评论列表任务
		}

		return super.onKeyDown(keyCode, event);
	}
	
	//当页面被恢复时被调用
	protected void onResume()
	{   
		// This is null only on the first resume after onCreate; on later resumes, any load still
		// running is stopped before a fresh one starts.
		if(loadTask!=null){
			loadTask.cancel(true);	    
		}
		
		comments.clear();//清空结果
		// Both the data and the drawn rows are dropped so the reload doesn't duplicate rows.
		// pageIndex is kept, so the fetch asks for the page it currently points at.
		commentContainer.removeAllViews();
		
		loadTask = new CommentListTask(this);//创建加载评论列表任务
		loadTask.execute("");//执行加载评论列表任务 

		super.onResume();
	} 
}
