/*
 * Loads one place's details for SecurityDetail off the UI thread. doInBackground first fills
 * detail.place and its comments from the local SecurityTable, using the Id in placeParams. It then
 * calls the GetPlace SOAP service with the stored Version, or "-1" when there is none. A reply
 * with Code "0" overwrites the place from the XML and saves it back to the table; other outcomes
 * keep the local data. Results pass back through detail's shared fields (place, version, code,
 * message), not through the return value. onPreExecute shows progress dialog 0, and onPostExecute
 * removes it before filling the views or showing dialog 3.
 */
package com.tordalix.CDTravel.security;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import db.SecurityTable;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 *  数据加载
 */
final class PlaceLoadTask extends AsyncTask<Object, Object, String> {
	/**
	 * Activity whose context and placeParams this task reads and whose place, version, code,
	 * message and views it writes; its views must be bound before execute.
	 */
	final SecurityDetail detail;

	PlaceLoadTask(SecurityDetail securityDetail) {
		this.detail = securityDetail;
	}
	
	@Override
	protected final String doInBackground(Object... params) {
		return loadPlace();
	}

	private String loadPlace() {
		// One table helper serves the local queries and the later save; it is closed before the
		// method returns.
		SecurityTable adapter = new SecurityTable(detail.context);

		// (1)从本地加载数据
		Cursor cursor = adapter.queryById((String)detail.placeParams.get("Id"));
		// A place not yet stored gives an empty cursor and leaves detail.place untouched; the
		// getId() checks further down depend on that.
		if (cursor.getCount() > 0) {
			// Only the first row is read, and column names must match the table as spelled,
			// including "VedioUrl" and "Bouns".
			cursor.moveToFirst();
			detail.place.setId(cursor.getString(cursor.getColumnIndex("Id")));
			detail.place.setName(cursor.getString(cursor.getColumnIndex("Name")));
			detail.place.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
			detail.place.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
			detail.place.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
			detail.place.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
			detail.place.setPackingNum(cursor.getString(cursor.getColumnIndex("PackingNum")));
			detail.place.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
			detail.place.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
			detail.place.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
			detail.place.setTraffic(cursor.getString(cursor.getColumnIndex("Traffic")));
			detail.place.setType(cursor.getString(cursor.getColumnIndex("Type")));
			detail.place.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
			detail.place.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
			detail.place.setOpenUtc(cursor.getString(cursor.getColumnIndex("OpenUtc")));
			detail.place.setOffUtc(cursor.getString(cursor.getColumnIndex("OffUtc")));
			detail.place.setFee(cursor.getString(cursor.getColumnIndex("Fee")));
			detail.place.setRank(cursor.getString(cursor.getColumnIndex("Rank")));
			detail.place.setBelongArea(cursor.getString(cursor.getColumnIndex("BelongArea")));
			detail.place.setTaste(cursor.getString(cursor.getColumnIndex("Taste")));
			detail.place.setAtmosphere(cursor.getString(cursor.getColumnIndex("Atmosphere")));
			detail.place.setRoomNum(cursor.getString(cursor.getColumnIndex("RoomNum")));
			detail.place.setBedNum(cursor.getString(cursor.getColumnIndex("BedNum")));
			detail.place.setVideoUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
			detail.place.setAudioUrl(cursor.getString(cursor.getColumnIndex("AudioUrl")));
			detail.place.setHolidays(cursor.getString(cursor.getColumnIndex("Holidays")));
			detail.place.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
			detail.place.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
			
			detail.place.setPic1(cursor.getString(cursor.getColumnIndex("pic1")));
			detail.place.setPic2(cursor.getString(cursor.getColumnIndex("pic2")));
			detail.place.setPic3(cursor.getString(cursor.getColumnIndex("pic3")));
			detail.place.setPic4(cursor.getString(cursor.getColumnIndex("pic4")));
			detail.place.setPic5(cursor.getString(cursor.getColumnIndex("pic5")));
			detail.place.setBonus(cursor.getString(cursor.getColumnIndex("Bouns")));
			
			detail.place.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
		}
		cursor.close();
		
		//加载评论信息
		List commentList = new ArrayList();
		Cursor cursor2 = adapter.queryCommentsById((String)detail.placeParams.get("Id")); 
		// Walks every comment row in order; with no rows an empty list is still set on the place.
		if(cursor2.getCount() > 0){
			cursor2.moveToFirst();
			while (!cursor2.isAfterLast()) {
				CommentInfo ci = new CommentInfo();
				ci.setId(cursor2.getString(cursor2.getColumnIndex("Id")));
				ci.setGrade(cursor2.getString(cursor2.getColumnIndex("Grade")));
				ci.setContent(cursor2.getString(cursor2.getColumnIndex("CommentContext")));
				ci.setUserName(cursor2.getString(cursor2.getColumnIndex("UserName")));
				
				commentList.add(ci);
				cursor2.moveToNext();
			}
		}
		cursor2.close();
		detail.place.setComments(commentList);
		// (2)从网络加载
		detail.version = detail.place.getVersion();
		// A place never stored, or stored with a blank version, sends "-1"; a stored version such
		// as "12" is sent unchanged.
		if (detail.version == null || detail.version.trim().equals("")) detail.version = "-1";

		HashMap soapParams = new HashMap();
		soapParams.put("Version", detail.version);
		soapParams.put("PlaceId", (String)detail.placeParams.get("Id"));
		String result = "";
		try {
			// (2-1)调用接口
			result = TravelSoapClient.callService(detail.context, "GetPlace", soapParams);
			CommonUtils.doNothing();
			try {
				// (2-2)解析XML
				Element root = CommonUtils.parseXmlRoot(result);
				if (root != null) {
					// dom4j's elementText returns null for a missing child, so a reply without
					// Code throws on trim below; the middle catch then leaves code as "" and
					// dialog 3 follows.
					detail.code = root.elementText("Code");
					detail.message = root.elementText("Result");
					
					// A non-zero code keeps the locally read place. "98" is accepted by
					// onPostExecute, and any other code leads to dialog 3 with the Result text.
					if (! detail.code.trim().equals("0")) {
						if (detail.code.trim().equals("98")) {
							// 使用上面已读取的本地数据
						}
					} else {
						// If an exception is thrown while converting, code stays "0", so
						// onPostExecute still fills the views from whatever fields were already
						// set.
						try {
							// (2-3)将XML数据转换为对象
							
							// 程序走到这里，表示数据获取成功
							Element item = root.element("Result");
							// Each field is replaced from the reply; a child missing from Result
							// sets that field to null.
							detail.place.setId(item.elementText("Id"));
							detail.place.setId(item.elementText("Id"));
							detail.place.setName(item.elementText("Name"));
							detail.place.setUrl(item.elementText("Url"));
							detail.place.setTel(item.elementText("Tel"));
							detail.place.setAddr(item.elementText("Addr"));
							detail.place.setTags(item.elementText("Tags"));
							detail.place.setPackingNum(item.elementText("PackingNum"));
							detail.place.setEmail(item.elementText("Email"));
							detail.place.setZipCode(item.elementText("ZipCode"));
							detail.place.setFax(item.elementText("Fax"));
							detail.place.setTraffic(item.elementText("Traffic"));
							detail.place.setType(item.elementText("Type"));
							detail.place.setLatitude(item.elementText("Latitude"));
							detail.place.setLongitude(item.elementText("Longitude"));
							detail.place.setOpenUtc(item.elementText("OpenUtc"));
							detail.place.setOffUtc(item.elementText("OffUtc"));
							detail.place.setFee(item.elementText("Fee"));
							detail.place.setRank(item.elementText("Rank"));
							detail.place.setBelongArea(item.elementText("BelongArea"));
							detail.place.setTaste(item.elementText("Taste"));
							detail.place.setAtmosphere(item.elementText("Atmosphere"));
							detail.place.setRoomNum(item.elementText("RoomNum"));
							detail.place.setBedNum(item.elementText("BedNum"));
							detail.place.setVideoUrl(item.elementText("VedioUrl"));
							detail.place.setAudioUrl(item.elementText("AudioUrl"));
							detail.place.setHolidays(item.elementText("Holidays"));
							detail.place.setSubject(item.elementText("Subject"));
							detail.place.setDesc(item.elementText("Desc"));
							detail.place.setBonus(item.elementText("Bouns"));
							detail.place.setVersion(item.elementText("Version"));
						
							
							//读取图片
							List urls = new ArrayList();
							Iterator iti = item.element("Pics").elementIterator("Pic");
							
							while (iti.hasNext()) {
								Element el = (Element) iti.next();
								urls.add(el.getText());
							}
							
							// A slot is set only when the list has that index. With two pictures,
							// get(2) throws, so pic3 to pic5 keep their local values.
							try {
								detail.place.setPic1((String)urls.get(0));
							} catch (Exception e) {};
							
							try {
								detail.place.setPic2((String)urls.get(1));
							} catch (Exception e) {};

							
							try {
								detail.place.setPic3((String)urls.get(2));
							} catch (Exception e) {};
							
							try {
								detail.place.setPic4((String)urls.get(3));
							} catch (Exception e) {};
							
							try {
								detail.place.setPic5((String)urls.get(4));
							} catch (Exception e) {};
							
							//读取相关评论
							List comments = new ArrayList(); 
							// Comments from the reply replace the locally read list on the place.
							Iterator it = item.element("Comments").elementIterator("Comment");
							
							while (it.hasNext()) {
								Element el = (Element) it.next();
								
								CommentInfo ci = new CommentInfo();
								ci.setId(el.elementText("Id"));
								ci.setGrade(el.elementText("Grade"));
								ci.setContent(el.elementText("CommentContext"));
								ci.setUserName(el.elementText("UserName"));
								
								commentList.add(ci);
								comments.add(ci);
							}
							
							detail.place.setComments(comments);

							// 把新的信息写入数据库
							adapter.saveSecurity(detail.place);
							adapter.close();
						} catch (Exception e) {
							// 这里的异常说明解析失败
						}
					}
				} else if (detail.place.getId() != null) {
					// An empty or null reply: the place read from the local table is shown as 98.
					detail.code = "98";
				} else {
					// With no reply root and no local place, code stays "" and this message is
					// what dialog 3 shows.
					detail.message = detail.getString(R.string.log_3gerror);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// 调用接口发生异常
			e.printStackTrace();
			// The local place (its Id was read from the cursor) is shown as 98; without one,
			// dialog 3 gives the network error.
			if (detail.place.getId() != null) {
				detail.code = "98";
			} else {
				detail.message = detail.getString(R.string.log_3gerror);
			}
		}

		adapter.close();
		// The raw reply, which is empty when the call failed, is only passed on to onPostExecute.
		return result;
	}

	@Override
	protected final void onPreExecute() {
		// Dialog 0 is cancelable. Cancelling it runs CancelDetailListener, which cancels this task
		// and finishes the activity.
		detail.showDialog(0);
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(String result) {
		// removeDialog drops the dialog instead of only hiding it, so onCreateDialog builds a
		// fresh one next time.
		detail.removeDialog(0);
		// Only codes 0 and 98 fill the views; any other code shows the error dialog. A failed call
		// gives 98 when the place was stored locally, else the network error message.
		if (detail.code.trim().equals("0") || detail.code.trim().equals("98")) {
			// 把图片放入大图浏览集合里
			new Carousel();
			// Non-blank URLs are collected in pic1 to pic5 order; for example, only pic1 and pic3
			// set gives a list of two.
			List urlList = new ArrayList();
			if (detail.place.getPic1() != null
					&& !detail.place.getPic1().trim().equals("")) {
				urlList.add(detail.place.getPic1());
			}

			if (detail.place.getPic2() != null
					&& !detail.place.getPic2().trim().equals("")) {
				urlList.add(detail.place.getPic2());
			}

			if (detail.place.getPic3() != null
					&& !detail.place.getPic3().trim().equals("")) {
				urlList.add(detail.place.getPic3());
			}

			if (detail.place.getPic4() != null
					&& !detail.place.getPic4().trim().equals("")) {
				urlList.add(detail.place.getPic4());
			}

			if (detail.place.getPic5() != null
					&& !detail.place.getPic5().trim().equals("")) {
				urlList.add(detail.place.getPic5());
			}

			// With at least one picture, the image view loads pic1 and opens the whole list on
			// click; with none it gets no listener.
			if (urlList.size() != 0) {
				ImageLoader.display(detail.place.getPic1(), detail.photoView, null, 0);
				detail.photoView
						.setOnClickListener(new UrlListClickListener(this,
								urlList));
			}

			// Each section below is hidden when its field is null or empty. The description is
			// indented with two full-width spaces and converted to half-width; an empty one hides
			// mp3Layout.
			if (detail.place.getDesc() != null && !detail.place.getDesc().equals("")) {
				// 简介
				detail.descView.setText(CommonUtils.passThrough(detail.place.getDesc()));
				detail.descView.setText("　　"
						+ CommonUtils.toHalfWidth(detail.place.getDesc()));
			} else {
				detail.mp3Layout.setVisibility(View.GONE);
			}
			if (detail.place.getAddr() != null && !detail.place.getAddr().equals("")) {
				// 地址
				detail.addrView.setText(detail.place.getAddr());
			} else {
				detail.addrLayout.setVisibility(View.GONE);
			}
			if (detail.place.getTel() != null && !detail.place.getTel().equals("")) {
				// 电话
				detail.telView.setText(detail.place.getTel());
			} else {
				detail.phoneLayout.setVisibility(View.GONE);
			}
			if (detail.place.getTraffic() != null && !detail.place.getTraffic().equals("")) {
				// 交通
				detail.acctView.setText(CommonUtils.toHalfWidth(detail.place.getTraffic()));
			} else {
				detail.acctLayout.setVisibility(View.GONE);
			}
			if (detail.place.getUrl() != null && !detail.place.getUrl().equals("")) {
				// 网址
				detail.netView.setText(detail.place.getUrl());
			} else {
				detail.netLayout.setVisibility(View.GONE);
			}
		} else {
			// Shows detail.message, which holds either the server's Result text or the network
			// error string.
			detail.showDialog(3);
		}
		// Hands the raw result to the default AsyncTask handling once the views are set.
		super.onPostExecute(result);
	}
}
