/*
 * Loads one hotel's details for HotelDetail and fills its views. In the background, it first fills
 * the shared detail.hotelData from the local HotelStore: the hotel row, then its comments. It then
 * calls the GetHotel service with the cached version number. When the server answers with code
 * "0", the reply overwrites hotelData and is saved back to the store. The background step records
 * its outcome in detail.resultCode and detail.dialogMessage. onPostExecute, on the UI thread,
 * reads these fields and either shows the error dialog or binds hotelData to the views. Dialog 0
 * is the progress dialog from onPreExecute until onPostExecute removes it.
 */
package com.tordalix.CDTravel.hotel;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.HotelStore;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import model.FilterOption;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 查看酒店详情
 */
final class HotelDetailTask extends AsyncTask {
	/**
	 * The screen this task reads from and writes into. Its fields are written in doInBackground
	 * and read in onPostExecute, so their values carry the result between the two threads.
	 */
	final HotelDetail detail;
	private HotelDetailTask(HotelDetail detail) {
		this.detail = detail;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	HotelDetailTask(HotelDetail detail, byte marker) {
		this(detail);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw XML reply, or "" when the service call failed. onPostExecute casts it back to
		// String.
		return this.loadHotelDetail();
	}

	// 载入程序开始BEGIN
	@Override
	protected void onPreExecute() {
		// Shown before the background work starts and removed at the start of onPostExecute,
		// whatever the outcome.
		detail.showDialog(0);
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(Object pResult) {
		String result = (String) pResult;
		detail.removeDialog(0);
		/**
		 * 如果状态返回正常则通知UI.
		 */
		if (!detail.resultCode.trim().equals("0") && !detail.resultCode.trim().equals("98")) {
			// Any code other than "0" or "98" shows dialog 3; "98" still renders the offline data.
			// resultCode must be non-null here, or trim throws.
			detail.showDialog(3);
		}
		else
		{
			Carousel carousel = new Carousel();
			// Collects the non-blank picture URLs in order. For example, Pic1 "a", Pic2 "", Pic3
			// "c" and Pic4, Pic5 null give [a, c]; the list feeds the photo click handler.
			List urls = new ArrayList();
			String Pic1 = detail.hotelData.getPic1();
			if(Pic1 != null && !Pic1.trim().equals(""))
			{
				urls.add(detail.hotelData.getPic1());
			}
			String Pic2 = detail.hotelData.getPic2();
			if(Pic2 != null && !Pic2.trim().equals(""))
			{
				urls.add(detail.hotelData.getPic2());
			}
			String Pic3 = detail.hotelData.getPic3();
			if(Pic3 != null && !Pic3.trim().equals(""))
			{
				urls.add(detail.hotelData.getPic3());
			}
			String Pic4 = detail.hotelData.getPic4();
			if(Pic4 != null && !Pic4.trim().equals(""))
			{
				urls.add(detail.hotelData.getPic4());
			}
			String Pic5 = detail.hotelData.getPic5();
			if(Pic5 != null && !Pic5.trim().equals(""))
			{
				urls.add(detail.hotelData.getPic5());
			}
			// With no picture at all, the photo view gets neither an image nor a click handler.
			if(urls.size()!=0)
			{	
				ImageLoader.display(detail.hotelData.getPic1(), detail.photoView, null, 0);
				detail.photoView.setOnClickListener(new ImageClickListener(this, urls));
			}
			//载入控件数据
			//评星
			// A null or non-numeric rank matches no option and leaves the text unset.
			int start = Integer.MIN_VALUE;
			try {
				start = Integer.parseInt(detail.hotelData.getRank());
			} catch (Exception e) {
			}
			// Every option whose numeric value equals the hotel rank sets the text, so with
			// duplicate values the last match wins. parseInt throws on a non-numeric option value.
			for (int i = 0; i < detail.rankList.size(); i++) {
				FilterOption fo = (FilterOption) detail.rankList.get(i);
				if (Integer.parseInt(fo.getValue().trim()) == start) {
					detail.roomText.setText(fo.getName());
				}
			}
			
			//说明
			detail.txtExtra.setText("　　"+CommonUtils.toHalfWidth(detail.hotelData.getDesc()));

			//电话
			if (detail.hotelData.getTel()!=null&&!detail.hotelData.getTel().equals("")) {
				detail.phoneText.setText(CommonUtils.passThrough(detail.hotelData.getTel()));
			}
			else
			{
				detail.phoneLayout.setVisibility(View.GONE);
			}
			
			// Blank hours fall back to a full day. For example, an open time of "8:00" and a null
			// end time display as "8:00~24:00".
			String openUtc = "";
			String endUtc = "";
			if (detail.hotelData.getOpenUtc() != null &&!detail.hotelData.getOpenUtc().trim().equals("")) {
				openUtc = detail.hotelData.getOpenUtc();
			}
			else
			{
				openUtc = "0:00";
			}
			
			if (detail.hotelData.getEndUtc()!=null&&!detail.hotelData.getEndUtc().equals("")) {
				endUtc = detail.hotelData.getEndUtc();
			}
			else
			{
				endUtc = "24:00";
			}
			detail.businessHoursText.setText(openUtc + "~" + endUtc);
			
			if (detail.hotelData.getTraffic()!=null&&!"".equals(detail.hotelData.getTraffic())) {
				detail.accountText.setText(CommonUtils.passThrough(detail.hotelData.getTraffic()));

				//将全角转为半角
				detail.accountText.setText(CommonUtils.toHalfWidth(detail.hotelData.getTraffic()));
			}
			else
			{
				detail.accountLayout.setVisibility(View.GONE);
			}
			
			//网址
			if (detail.hotelData.getUrl()!=null&&!detail.hotelData.getUrl().equals("")) {
				detail.netText.setText(CommonUtils.passThrough(detail.hotelData.getUrl()));
			}
			else
			{
				detail.netLayout.setVisibility(View.GONE);
			}
			
			//地址
			if(detail.hotelData.getArea()==null)
			{
				detail.hotelData.setArea("");
			}
			if (detail.hotelData.getAddr()!=null&&!detail.hotelData.getAddr().equals("")) {
				detail.addrText.setText(CommonUtils.passThrough(detail.hotelData.getArea()+detail.hotelData.getAddr()));
			}
			else
			{
				detail.addrLayout.setVisibility(View.GONE);
			}
			
			// Only the first comment in hotelData's list is shown; the total beside it comes from
			// CommentNum.
			CommentInfo topComment = null;
			if(detail.hotelData.getComments().size() > 0)
			{
				topComment = (CommentInfo) detail.hotelData.getComments().get(0);
			}
			if(topComment != null)
			{
				// Inflated without a parent and then appended to detail.commentLayout, so each run
				// of this task adds one more comment block.
				LinearLayout commentLayout = (LinearLayout) ((Activity)detail.context).getLayoutInflater().inflate(R.layout.detail_comment, null, false);
	        	TextView grade_name = (TextView) commentLayout.findViewById(R.id.grade_name);
	        	
	        	String tempUserName = topComment.getUserName();
	        	//如果用户名为空白则为匿名用户
	        	if(tempUserName == null || tempUserName.trim().equals(""))
	        	{
	        		tempUserName = "匿名";
	        	}
	        	//设置用户名
	        	grade_name.setText(tempUserName);
	        	//设置评分
	        	RatingBar room = (RatingBar) commentLayout.findViewById(R.id.room);
	        	// A null or non-numeric grade leaves the rating unset.
	        	try {
	        		room.setRating(Float.parseFloat(topComment.getGrade()));
	        	} catch (Exception e) {
	        	}
	        	//设置评论日期
	        	TextView createUtc = (TextView) commentLayout.findViewById(R.id.create_utc);
	        	createUtc.setText(topComment.getCreateUtc());
	        	TextView gradeNum = (TextView) commentLayout.findViewById(R.id.grade_num);
	        	TextView gradeContent = (TextView) commentLayout.findViewById(R.id.grade_content);
	        	// Shows the hotel's CommentNum string as received, not the size of the comment
	        	// list.
	        	gradeNum.setText(detail.hotelData.getCommentNum());
	        	gradeContent.setText(topComment.getContent());
	        	detail.commentLayout.addView(commentLayout);
			}
			else
			{
				// With no comments, a different layout holds only the placeholder text.
				LinearLayout commentLayout = (LinearLayout) ((Activity)detail.context).getLayoutInflater().inflate(R.layout.detail_comment_1, null, false);
	        	TextView gradeContent = (TextView) commentLayout.findViewById(R.id.grade_content);
	        	gradeContent.setText("暂无评论");
	        	detail.commentLayout.addView(commentLayout);
			}
		}
		super.onPostExecute(result);
	}
	// 载入程序结束END

	/**
	 * 读取酒店信息
	 * 
	 * @return 服务器返回的XML
	 */
	private String loadHotelDetail() {
		// A new store is opened on every run and kept on detail. It is closed below only after a
		// successful save.
		detail.dataLoader = new HotelStore(detail.context);
		// Looks up the cached row by the Id taken from the list row map that opened this screen.
		Cursor models = detail.dataLoader.findHotel((String) detail.hotelInfoMap.get("Id"));
		//如果离线存储里有数据则先读取
		if (models.getCount() > 0) {
			models.moveToFirst();
			detail.hotelData.setId(models.getString(models
					.getColumnIndex("Id")));
			detail.hotelData.setName(models.getString(models
					.getColumnIndex("Name")));
			detail.hotelData.setProvince(models.getString(models
					.getColumnIndex("Province")));
			detail.hotelData.setCity(models.getString(models.getColumnIndex("City")));
			detail.hotelData.setArea(models.getString(models.getColumnIndex("Area")));
			detail.hotelData.setAddr(models.getString(models.getColumnIndex("Addr")));
			detail.hotelData.setLongitude(models.getString(models
					.getColumnIndex("Lng")));
			detail.hotelData.setLatitude(models.getString(models
					.getColumnIndex("lat")));
			detail.hotelData.setUrl(models.getString(models.getColumnIndex("Url")));
			detail.hotelData.setTel(models.getString(models.getColumnIndex("Tel")));
			detail.hotelData.setDesc(models.getString(models
					.getColumnIndex("Description")));
			detail.hotelData.setFax(models.getString(models.getColumnIndex("Fax")));
			detail.hotelData.setEmail(models
					.getString(models.getColumnIndex("Email")));
			detail.hotelData.setOpenUtc(models.getString(models
					.getColumnIndex("OpenUtc")));
			detail.hotelData.setLowFee(models.getString(models
					.getColumnIndex("LowFee")));
			detail.hotelData.setRoomNum(models.getString(models
					.getColumnIndex("RoomNum")));
			detail.hotelData.setBedNum(models.getString(models
					.getColumnIndex("BedNum")));
			detail.hotelData.setRank(models.getString(models.getColumnIndex("Rank")));
			detail.hotelData.setZipCode(models
					.getString(models.getColumnIndex("ZipCode")));
			detail.hotelData.setAddrCode(models.getString(models
					.getColumnIndex("AddrCode")));
			detail.hotelData.setGrade(models.getString(models
					.getColumnIndex("Grade")));
			detail.hotelData.setCreateUtc(models.getString(models
					.getColumnIndex("CreateUtc")));
			detail.hotelData.setContent(models.getString(models
					.getColumnIndex("Content")));
			detail.hotelData.setStartUtc(models.getString(models
					.getColumnIndex("StartUtc")));
			detail.hotelData.setEndUtc(models.getString(models
					.getColumnIndex("EndUtc")));
			detail.hotelData.setPic1(models.getString(models
					.getColumnIndex("Pic1")));
			detail.hotelData.setPic2(models.getString(models
					.getColumnIndex("Pic2")));
			detail.hotelData.setPic3(models.getString(models
					.getColumnIndex("Pic3")));
			detail.hotelData.setPic4(models.getString(models
					.getColumnIndex("Pic4")));
			detail.hotelData.setPic5(models.getString(models
					.getColumnIndex("Pic5")));
			detail.hotelData.setCommentData(models.getString(models
					.getColumnIndex("CommentData")));
			detail.hotelData.setBounsData(models.getString(models
					.getColumnIndex("BounsData")));
			detail.hotelData.setVersion(models.getString(models
					.getColumnIndex("Version")));
			detail.hotelData.setVedioUrl(models.getString(models
					.getColumnIndex("VedioUrl")));
			detail.hotelData.setAudioUrl(models.getString(models
					.getColumnIndex("AudioUrl")));
			detail.hotelData.setCommentNum(models.getString(models
					.getColumnIndex("CommentNum")));
			detail.hotelData.setTraffic(models.getString(models
					.getColumnIndex("Traffic")));
		}
		// Closed before the variable is reused for the comment query.
		models.close();
		// 获取详情对应评论信息
		List comments = new ArrayList();
		models = detail.dataLoader
				.findHotelComments((String) detail.hotelInfoMap.get("Id"));
		if (models.getCount() > 0) {
			models.moveToFirst();
			// Builds one CommentInfo per row, from the first row until the cursor passes the last.
			// The CommentContext column becomes the content.
			while (!models.isAfterLast()) {
				CommentInfo item = new CommentInfo();
				item.setId(models.getString(models.getColumnIndex("Id")));
				item.setGrade(models
						.getString(models.getColumnIndex("Grade")));
				item.setContent(models.getString(models
						.getColumnIndex("CommentContext")));
				item.setCreateUtc(models.getString(models
						.getColumnIndex("CreateUtc")));
				item.setUserName(models.getString(models
						.getColumnIndex("UserName")));
				comments.add(item);
				models.moveToNext();
			}
		}
		models.close();
		detail.hotelData.setComments(comments);
		// 离线数据的版本号，不存在时为-1
		detail.version = detail.hotelData.getVersion();
		if (detail.version == null || detail.version.trim().equals("")) {
			detail.version = "-1";
		}
		// 同服务器进行酒店信息同步操作
		String result = "";
		HashMap params = new HashMap();
		params.put("Version", detail.version);
		params.put("HotelId", (String) detail.hotelInfoMap.get("Id"));
		try {
			result = TravelSoapClient.callService(detail.context, "GetHotel", params);
			// The call returns the raw XML string; on failure result stays "", which parses to no
			// root below.
			CommonUtils.doNothing();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 读取下载的酒店信息
		Element root = null;
		try {
			// With no root (failed call, empty or null reply) the cached hotel, whose Id was read
			// from the store, is shown as "98"; without one, dialog 3 gives the network error.
			root = CommonUtils.parseXmlRoot(result);
			if (root == null) {
				// The cached Id decides between the offline result "98" and the network error;
				// resultCode is not set in the error branch.
				if (detail.hotelData.getId() != null) {
					detail.resultCode = "98";
				} else {
					detail.dialogMessage = detail.getString(R.string.log_3gerror);
				}
				return result;
			}
			//从服务器返回的条目
			detail.resultCode = root.elementText("Code");
			detail.dialogMessage = root.elementText("Result");
			
			//状态不为0时不再解析
			if (!detail.resultCode.trim().equals("0")) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		// Reached only with code "0". A child element missing from the reply sets its field to
		// null, since dom4j's elementText returns null for it.
		try {
			// 返回的条目
			Element details = root.element("Result");
			detail.hotelData.setId(details.elementText("Id"));
			detail.hotelData.setName(details.elementText("Name"));
			detail.hotelData.setProvince(details.elementText("Province"));
			detail.hotelData.setCity(details.elementText("City"));
			detail.hotelData.setArea(details.elementText("Area"));
			detail.hotelData.setAddr(details.elementText("Addr"));
			detail.hotelData.setLongitude(details.elementText("Longitude"));
			detail.hotelData.setLatitude(details.elementText("Latitude"));
			detail.hotelData.setUrl(details.elementText("Url"));
			detail.hotelData.setTel(details.elementText("Tel"));
			detail.hotelData.setDesc(details.elementText("Desc"));
			detail.hotelData.setFax(details.elementText("Fax"));
			detail.hotelData.setEmail(details.elementText("Email"));
			detail.hotelData.setOpenUtc(details.elementText("OpenUtc"));
			detail.hotelData.setLowFee(details.elementText("LowFee"));
			detail.hotelData.setRoomNum(details.elementText("RoomNum"));
			detail.hotelData.setBedNum(details.elementText("BedNum"));
			detail.hotelData.setRank(details.elementText("Rank"));
			detail.hotelData.setZipCode(details.elementText("ZipCode"));
			detail.hotelData.setAddrCode(details.elementText("AddrCode"));
			detail.hotelData.setGrade(details.elementText("Grade"));
			detail.hotelData.setCreateUtc(details.elementText("CreateUtc"));
			detail.hotelData.setContent(details.elementText("Content"));
			detail.hotelData.setStartUtc(details.elementText("StartUtc"));
			detail.hotelData.setEndUtc(details.elementText("EndUtc"));
			detail.hotelData.setCommentData(details.elementText("CommentData"));
			detail.hotelData.setBounsData(details.elementText("BounsData"));
			detail.hotelData.setVersion(details.elementText("Version"));
			detail.hotelData.setTraffic(details.elementText("Traffic"));
			detail.hotelData.setVedioUrl(details.elementText("VedioUrl"));
			detail.hotelData.setAudioUrl(details.elementText("AudioUrl"));
			detail.hotelData.setCommentNum(details.elementText("CommentNum"));

			// 获取的图片资源.
			List _picURLs = new ArrayList();
			Element image = details.element("Pics");
			for (Iterator p = image.elementIterator("Pic"); p.hasNext();) {
				Element ee = (Element) p.next();
				_picURLs.add(ee.getText());
			}
			
			// Each slot is set in its own try, so a short list stops early without error. For
			// example, two Pic elements set Pic1 and Pic2, while Pic3 to Pic5 keep the values read
			// from the store.
			try
			{
				detail.hotelData.setPic1((String) _picURLs.get(0));
			}
			catch(Exception err)
			{
			}
			try
			{
				detail.hotelData.setPic2((String) _picURLs.get(1));
			}
			catch(Exception err)
			{
			}
			try
			{
				detail.hotelData.setPic3((String) _picURLs.get(2));
			}
			catch(Exception err)
			{
			}
			try
			{
				detail.hotelData.setPic4((String) _picURLs.get(3));
			}
			catch(Exception err)
			{
			}
			try
			{
				detail.hotelData.setPic5((String) _picURLs.get(4));
			}
			catch(Exception err)
			{
			}

			// 获取描述评论
			Element comment = details.element("Comments");
			List _commentList = new ArrayList();
			for (Iterator m = comment.elementIterator("Comment"); m.hasNext();) {
				CommentInfo temp = new CommentInfo();
				Element mm = (Element) m.next();
				temp.setId(mm.elementText("Id"));
				temp.setGrade(mm.elementText("Grade"));
				temp.setContent(mm.elementText("CommentContext"));
				temp.setCreateUtc(mm.elementText("CreateUtc"));
				temp.setUserName(mm.elementText("UserName"));
				comments.add(temp);
				_commentList.add(temp);
			}

			detail.hotelData.setComments(_commentList);
			// Saving stores the new Version, so the next visit sends it to the server; the store
			// is closed afterwards.
			detail.dataLoader.saveHotel(detail.hotelData);
			detail.dataLoader.close();
		} catch (Exception e) {
			return result;
		}
		return result;
	}
}
