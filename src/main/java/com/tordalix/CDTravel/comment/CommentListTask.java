/*
 * Loads one page of comments through the "GetCommentList" SOAP call and builds one row per comment
 * in the activity's container. doInBackground runs loadComments off the UI thread, and that method
 * writes pageCount, resultCode, resultMessage and the comments list straight into the activity;
 * onPostExecute reads them back on the UI thread. Only a null or empty reply string counts as
 * failure. Any other reply is drawn from whatever the comments list holds, and the activity clears
 * that list before each load.
 */
package com.tordalix.CDTravel.comment;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CommentInfo;
import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

//加载评论列表任务
final class CommentListTask extends AsyncTask
{
	final CommentList activity;//Activity引用

	CommentListTask(CommentList activity) 
	{
		this.activity = activity;//赋值Activity引用
	}

	@Override 
    protected final void onPreExecute() 
	{	
		// Dialog 0 is cancelable; cancelling it runs CommentCancelListener, which cancels this
		// task and closes the screen.
		activity.showDialog(0);//显示进度对话框，请稍后...
	    super.onPreExecute();
	}
	
	@Override 
	protected final String doInBackground(Object... arg0) 
	{
		return loadComments();
	}
	
	//显示列表信息
	@Override 
    protected final void onPostExecute(Object result) 
	{
		String result1 = (String) result;
		// Removing the dialog, rather than only dismissing it, makes the next showDialog(0) build
		// a new spinner.
		activity.removeDialog(0);//关闭进度对话框，请稍后...
		// A failed call shows the network error rather than "no comments", and the next "more"
		// asks for the same page again.
		if((result1==null)||result1.equals("")){
			if(activity.pageIndex>1){
				activity.pageIndex--;
			}
			activity.resultMessage = activity.getString(R.string.log_3gerror);
			// Removing first forces onCreateDialog to rebuild dialog 3, because its message is
			// fixed when the dialog is built; without this step an earlier message would show
			// again.
			activity.removeDialog(3);
			activity.showDialog(3);
			return;
		}
		
		// More is hidden on the last page, for example when pageCount is 3 and pageIndex is 3. If
		// a reply had no usable PageCount, the previous value stays and the button shows.
		if(activity.pageIndex==activity.pageCount){
			activity.moreButton.setVisibility(View.GONE);
		}else{
			activity.moreButton.setVisibility(View.VISIBLE);
		}
		
		if(activity.comments.size()>0){	
			activity.emptyView.setVisibility(View.GONE);
			// activity.context is cast to Activity to get its inflater. Each row is inflated from
			// comment_item1 without a parent and added after the rows already present.
			LayoutInflater mInflater =  ((Activity) activity.context).getLayoutInflater();
			for(int i=0; i<activity.comments.size(); i++){
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.comment_item1, null, false);//以Item布局为模板，创建子视图
				//若留言用户名为空则显示为匿名
				String tmpName = ((CommentInfo) activity.comments.get(i)).getUserName();
				if((tmpName==null)||tmpName.trim().equals("")){
					tmpName = "匿名";
				}
				RatingBar ratingBar = (RatingBar)item.findViewById(R.id.room);  
				// A null or non-numeric grade leaves the rating unset.
				try {
					// Grade strings such as "4.5" parse to the star value shown.
					ratingBar.setRating(Float.parseFloat(((CommentInfo) activity.comments.get(i)).getGrade()));
				} catch (Exception e) {
				}
				TextView txt0 = (TextView)item.findViewById(R.id.create_utc);	
				TextView txt1 = (TextView)item.findViewById(R.id.txt1);
				TextView txt3 = (TextView)item.findViewById(R.id.txt3);
				txt1.setText(tmpName);
				txt0.setText(((CommentInfo) activity.comments.get(i)).getCreateUtc());
				txt3.setText(((CommentInfo) activity.comments.get(i)).getContent());
				activity.commentContainer.addView(item);//将子视图添加到评论列表
			}
		}else{
			// On an empty page the shared placeholder is styled and added, and the more button is
			// hidden as well.
			activity.emptyView.setTextSize(25);
			activity.emptyView.setTextColor(Color.BLACK);
			activity.emptyView.setText("暂无评论!");
			activity.moreButton.setVisibility(View.GONE);
			activity.commentContainer.addView(activity.emptyView);//将子视图添加到评论列表
		}

		super.onPostExecute(result1);
	}
	
	//加载评论
	private String loadComments()
	{
		//组装调用信息
		HashMap inputs = new HashMap();
		// Id and Type come from the map given to the activity. pageIndex is read when the
		// background thread runs, after any increment made by clickMore.
		inputs.put("BelongId", (String)activity.belongInfo.get("Id"));//信息编号
		inputs.put("CommentType", (String)activity.belongInfo.get("Type"));//查询类型
		inputs.put("PageIndex", String.valueOf(activity.pageIndex));//页码
		String getCategoryResults = "";	 //响应消息
		
		try{
				// If the call throws, getCategoryResults stays empty and the outer catch returns
				// it, which leads to the network-error path in onPostExecute.
				getCategoryResults = TravelSoapClient.callService(activity.context,"GetCommentList",inputs);
				Element root = CommonUtils.parseXmlRoot(getCategoryResults);//解析Xml
				// A reply that doesn't parse as XML is still returned unchanged, so onPostExecute
				// treats it as success with no new comments.
				if(root==null){
					return getCategoryResults;
				}
				activity.resultCode = root.elementText("Code");
				activity.resultMessage = root.elementText("Result");
				// Only code 0 fills the list. Any other code keeps resultMessage from Result,
				// shows no dialog, and the page draws as empty.
				if(activity.resultCode.trim().equals("0")){
					Element resultElement = null;
					try {
						resultElement = root.element("Result");
						// If PageCount is missing or not a number, parsing throws before the list
						// is cleared and filled; the inner catch logs it and the reply still
						// counts as success.
						activity.pageCount = Integer.parseInt(resultElement.elementText("PageCount"));
						activity.comments.clear();//清空结果
						Iterator iterator2 = resultElement.elementIterator("List");
						while (iterator2.hasNext()) {
							// Each List element becomes one CommentInfo, and its Comments text
							// becomes the content shown in the row.
							Element ie1 = (Element) iterator2.next();
 
							CommentInfo obj = new CommentInfo();
							obj.setId(ie1.elementText("Id"));//信息编号
							obj.setGrade(ie1.elementText("Grade"));//评分
							obj.setContent(ie1.elementText("Comments"));
							obj.setUserName(ie1.elementText("UserName"));
							obj.setCreateUtc(ie1.elementText("CreateUtc"));
							obj.setUserId(ie1.elementText("UserId"));
							activity.comments.add(obj);
						}
					}  catch (Exception e1) {
							e1.printStackTrace();
					}		
				}	
			 
				return getCategoryResults;
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return getCategoryResults;
	}
}
