/*
 * Loads one place for the detail screen in the background and then fills that screen's views.
 * requestPlaceDetail first copies the cached row and comments for itemData's Id from ShopTable
 * into itemInfo. It then calls the GetPlace service with the cached version, and on a Code of 0 it
 * overwrites itemInfo from the reply and saves it back to the table. Results travel through fields
 * of ActivityDetail1 rather than the return value: resultCode, dialogMessage and itemInfo are
 * written on the worker thread and read in onPostExecute.
 */
package com.tordalix.CDTravel.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.ShopTable;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

final class PlaceDetailTask
		extends AsyncTask
{
	/**
	 * The screen whose fields this task reads and writes; ImageClickListener also reaches that
	 * screen's activityContext through this field.
	 */
	final ActivityDetail1 detailActivity;

	private PlaceDetailTask(ActivityDetail1 activitydetail)
	{
		super();
		detailActivity = activitydetail;
	}

	PlaceDetailTask(ActivityDetail1 activitydetail, byte byte1)
	{
		this(activitydetail);
	}

	/**
	 * Runs on the worker thread and never touches views; it only writes itemInfo, version,
	 * resultCode and dialogMessage. It returns the raw service reply, or an empty string if the
	 * call threw.
	 */
	private String requestPlaceDetail()
	{
		String result = "";
		
		ShopTable shopTable = new ShopTable(this.detailActivity.context);
		
		Cursor cursor = shopTable.queryById((String) this.detailActivity.itemData.get("Id"));
		
		// With no cached row, itemInfo keeps its earlier values; the failure branches below test
		// its Id to tell whether cached data exists.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			this.detailActivity.itemInfo.setId(cursor.getString(cursor
					.getColumnIndex("Id")));
			this.detailActivity.itemInfo.setName(cursor.getString(cursor
					.getColumnIndex("Name")));
			this.detailActivity.itemInfo.setProvince(cursor.getString(cursor
					.getColumnIndex("Province")));
			this.detailActivity.itemInfo.setCity(cursor.getString(cursor
					.getColumnIndex("City")));
			this.detailActivity.itemInfo.setArea(cursor.getString(cursor
					.getColumnIndex("Area")));
			this.detailActivity.itemInfo.setAddr(cursor.getString(cursor
					.getColumnIndex("Addr")));
			this.detailActivity.itemInfo.setLatitude(cursor.getString(cursor
					.getColumnIndex("Latitude")));
			this.detailActivity.itemInfo.setLongitude(cursor.getString(cursor
					.getColumnIndex("Longitude")));
			this.detailActivity.itemInfo.setUrl(cursor.getString(cursor
					.getColumnIndex("Url")));
			this.detailActivity.itemInfo.setTel(cursor.getString(cursor
					.getColumnIndex("Tel")));
			this.detailActivity.itemInfo.setDescription(cursor.getString(cursor
					.getColumnIndex("Description")));
			this.detailActivity.itemInfo.setBusinessHours(cursor.getString(cursor
					.getColumnIndex("BusinessHours")));
			this.detailActivity.itemInfo.setFax(cursor.getString(cursor
					.getColumnIndex("Fax")));
			this.detailActivity.itemInfo.setEmail(cursor.getString(cursor
					.getColumnIndex("Email")));
			this.detailActivity.itemInfo.setZipCode(cursor.getString(cursor
					.getColumnIndex("ZipCode")));
			this.detailActivity.itemInfo.setTraffic(cursor.getString(cursor
					.getColumnIndex("Traffic")));
			this.detailActivity.itemInfo.setPic1(cursor.getString(cursor
					.getColumnIndex("pic1")));
			this.detailActivity.itemInfo.setPic2(cursor.getString(cursor
					.getColumnIndex("pic2")));
			this.detailActivity.itemInfo.setPic3(cursor.getString(cursor
					.getColumnIndex("pic3")));
			this.detailActivity.itemInfo.setPic4(cursor.getString(cursor
					.getColumnIndex("pic4")));
			this.detailActivity.itemInfo.setPic5(cursor.getString(cursor
					.getColumnIndex("pic5")));
			// The keys Bouns and VedioUrl must match the table columns and the reply elements
			// exactly as spelled here.
			this.detailActivity.itemInfo.setBonus(cursor.getString(cursor
					.getColumnIndex("Bouns")));
			this.detailActivity.itemInfo.setVersion(cursor.getString(cursor
					.getColumnIndex("Version")));
			this.detailActivity.itemInfo.setVideoUrl(cursor.getString(cursor
					.getColumnIndex("VedioUrl")));
			this.detailActivity.itemInfo.setAudioUrl(cursor.getString(cursor
					.getColumnIndex("AudioUrl")));
			this.detailActivity.itemInfo.setCommentNum(cursor.getString(cursor
					.getColumnIndex("CommentNum")));
		}
		
		cursor.close();
		// Cached comments are collected fresh on each run and stored on itemInfo, so the detail
		// view still has them if the service call fails.
		List comments = new ArrayList();
		cursor = shopTable.queryCommentsById((String) this.detailActivity.itemData.get("Id"));
		if (cursor.getCount() > 0)
		{
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			{
				CommentInfo comment = new CommentInfo();
				comment.setId(cursor.getString(cursor.getColumnIndex("Id")));
				comment.setGrade(cursor.getString(cursor.getColumnIndex("Grade")));
				comment.setContent(cursor.getString(cursor.getColumnIndex("CommentContext")));
				comment.setCreateUtc(cursor.getString(cursor.getColumnIndex("CreateUtc")));
				comment.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
				comments.add(comment);
			} 
		}
		cursor.close();
		
		this.detailActivity.itemInfo.setComments(comments);
		
		// The version is sent with the request, so the value read from the cache matters; only a
		// null or blank value, as when nothing was cached, is replaced.
		this.detailActivity.version = this.detailActivity.itemInfo.getVersion();
		
		if (this.detailActivity.version == null || this.detailActivity.version.trim().equals(""))
		{
			this.detailActivity.version = "-1";
		}
		
		HashMap properties = new HashMap();
		properties.put("Version", detailActivity.version);
		properties.put("PlaceId", (String) detailActivity.itemData.get("Id"));

		try
		{
			// Blocking network call; an exception from it jumps to the outer catch, which falls
			// back to the cached data.
			result = TravelSoapClient.callService(this.detailActivity.context,
					"GetPlace", properties);
			System.out.println(result);

			Element placeElements;
			List elementList;
			Iterator iterator;
			CommentInfo comment;
			try
			{
				placeElements = CommonUtils.parseXmlRoot(result);
				if (placeElements != null)
				{
					// resultCode holds the reply Code and dialogMessage holds its Result text;
					// onPostExecute decides between "0", "98" and an error from these. An
					// unparsed reply is handled below like a failed call.
					this.detailActivity.resultCode = placeElements.elementText("Code");
					this.detailActivity.dialogMessage = placeElements.elementText("Result");
					if (!this.detailActivity.resultCode.trim().equals("0"))
					{
						// any other code keeps the cached details
						this.detailActivity.resultCode.trim().equals("98");
					}
					else
					{
						try
						{
							// If Result, Pics or Comments is absent, dom4j's element() returns
							// null and the next call throws. The empty catch below then ends the
							// update: fields already set keep their new values and saveShop is not
							// reached.
							Element node = placeElements.element("Result");
							this.detailActivity.itemInfo.setId(node.elementText("Id"));
							this.detailActivity.itemInfo.setId(node.elementText("Id"));
							this.detailActivity.itemInfo.setName(node.elementText("Name"));
							this.detailActivity.itemInfo.setProvince(node.elementText("Province"));
							this.detailActivity.itemInfo.setCity(node.elementText("City"));
							this.detailActivity.itemInfo.setArea(node.elementText("Area"));
							this.detailActivity.itemInfo.setAddr(node.elementText("Addr"));
							this.detailActivity.itemInfo.setLatitude(node.elementText("Latitude"));
							this.detailActivity.itemInfo.setLongitude(node.elementText("Longitude"));
							this.detailActivity.itemInfo.setUrl(node.elementText("Url"));
							this.detailActivity.itemInfo.setTel(node.elementText("Tel"));
							// The reply names the description Desc, unlike the Description column
							// used for the cache.
							this.detailActivity.itemInfo.setDescription(node.elementText("Desc"));
							this.detailActivity.itemInfo.setBusinessHours(node.elementText("BusinessHours"));
							this.detailActivity.itemInfo.setFax(node.elementText("Fax"));
							this.detailActivity.itemInfo.setEmail(node.elementText("Email"));
							this.detailActivity.itemInfo.setZipCode(node.elementText("ZipCode"));
							this.detailActivity.itemInfo.setTraffic(node.elementText("Traffic"));
							this.detailActivity.itemInfo.setBonus(node.elementText("Bouns"));
							this.detailActivity.itemInfo.setVersion(node.elementText("Version"));
							this.detailActivity.itemInfo.setVideoUrl(node.elementText("VedioUrl"));
							this.detailActivity.itemInfo.setAudioUrl(node.elementText("AudioUrl"));
							this.detailActivity.itemInfo.setCommentNum(node.elementText("CommentNum"));
							
							// Pic texts are gathered in document order, and the first five fill
							// pic1 to pic5.
							elementList = new ArrayList();
							for (iterator = node.element("Pics").elementIterator("Pic"); iterator.hasNext();) { 
								elementList.add(((Element) iterator.next()).getText());
							}

							// Each get is guarded separately. For example, with two pictures,
							// get(2) to get(4) throw and pic3 to pic5 keep their earlier cached
							// values.
							try
							{
								this.detailActivity.itemInfo.setPic1((String) elementList.get(0));
							} catch (Exception e) {
							}
							try
							{
								this.detailActivity.itemInfo.setPic2((String) elementList.get(1));
							} catch (Exception e) {
							}
							try
							{
								this.detailActivity.itemInfo.setPic3((String) elementList.get(2));
							} catch (Exception e) {
							}
							try
							{
								this.detailActivity.itemInfo.setPic4((String) elementList.get(3));
							} catch (Exception e) {
							}
							try
							{
								this.detailActivity.itemInfo.setPic5((String) elementList.get(4));
							} catch (Exception e) {
							}
							
							Element elem;
							// The list variable is reused for the new comments, which replace the
							// cached ones on itemInfo.
							elementList = new ArrayList();
							for (iterator = node.element("Comments").elementIterator("Comment"); iterator.hasNext();) 
							{
								elem = (Element) iterator.next();
								comment = new CommentInfo();
								comment.setId(elem.elementText("Id"));
								comment.setGrade(elem.elementText("Grade"));
								comment.setContent(elem.elementText("CommentContext"));
								comment.setCreateUtc(elem.elementText("CreateUtc"));
								comment.setUserName(elem.elementText("UserName"));
								comments.add(comment);
								elementList.add(comment);
							} 
							
							this.detailActivity.itemInfo.setComments(elementList);
							// The refreshed place is written back to the cache only after every
							// field and list above has parsed.
							shopTable.saveShop(this.detailActivity.itemInfo);
						} catch (Exception exception3)
						{
						}
					}
				}
				else if (this.detailActivity.itemInfo.getId() != null)
				{
					this.detailActivity.resultCode = "98";
				}
				else
				{
					this.detailActivity.dialogMessage = this.detailActivity.getString(R.string.log_3gerror);
				}
			} catch (Exception exception2)
			{
				// Parse exceptions only print; resultCode and dialogMessage keep whatever they
				// held when the throw happened, and onPostExecute then acts on those values.
				exception2.printStackTrace();
			} 
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// The call failed: the cached place (its Id was read from the cursor) is shown as
			// "98"; without one, dialog 3 gives the network error.
			if (this.detailActivity.itemInfo.getId() != null)
			{
				this.detailActivity.resultCode = "98";
			}
			else
			{
				this.detailActivity.dialogMessage = this.detailActivity.getString(R.string.log_3gerror);
			}
		}

		
		// The table is closed after both the success branches and the failure branches of the
		// service call.
		shopTable.close();
		return result;
	}

	/**
	 * The task's parameters are not read; the request is built entirely from the activity's
	 * fields.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		return requestPlaceDetail();
	}

	/**
	 * Runs on the UI thread. It removes dialog 0, then shows dialog 3 and stops unless resultCode
	 * is 0 or 98. For those two codes it fills the views from itemInfo, whether that data was
	 * refreshed from the service or only cached.
	 */
	protected final void onPostExecute(Object obj)
	{
		String s = (String) obj;
		this.detailActivity.removeDialog(0);
		// resultCode must be non-null here or trim() throws. For example, a code of 98 skips the
		// error dialog and renders the cached data.
		if (!this.detailActivity.resultCode.trim().equals("0"))
		{
			if (!this.detailActivity.resultCode.trim().equals("98"))
			{
				this.detailActivity.showDialog(3);
				super.onPostExecute(s);
				return;
			}
		}
		Carousel carousel = new Carousel();
		// Collects the non-blank picture URLs in the order pic1 to pic5; with none, the image
		// keeps its default and gets no click handler.
		List list = new ArrayList();
		String pic1 = this.detailActivity.itemInfo.getPic1();
		if (pic1 != null && !pic1.trim().equals(""))
		{
			list.add(detailActivity.itemInfo.getPic1());
		}
		String pic2 = detailActivity.itemInfo.getPic2();
		if (pic2 != null && !pic2.trim().equals(""))
		{
			list.add(detailActivity.itemInfo.getPic2());
		}
		
		String pic3 = detailActivity.itemInfo.getPic3();
		if (pic3 != null && !pic3.trim().equals(""))
		{
			list.add(detailActivity.itemInfo.getPic3());
		}
		
		String pic4 = detailActivity.itemInfo.getPic4();
		if (pic4 != null && !pic4.trim().equals(""))
		{
			list.add(detailActivity.itemInfo.getPic4());
		}
		
		String pic5 = detailActivity.itemInfo.getPic5();
		if (pic5 != null && !pic5.trim().equals(""))
		{
			list.add(detailActivity.itemInfo.getPic5());
		}
		
		if (list.size() != 0)
		{
			// Only pic1 is loaded into the main image; the full list goes to the viewer on tap.
			ImageLoader.display(detailActivity.itemInfo.getPic1(), detailActivity.imageView, null, 0);
			detailActivity.imageView.setOnClickListener(new ImageClickListener(this, list));
		}

		// The description is indented by two ideographic spaces and converted with toHalfWidth
		// before it is shown.
		detailActivity.txtExtra.setText("\u3000\u3000"
				+ CommonUtils.toHalfWidth(detailActivity.itemInfo
						.getDescription()));
		// An optional field that is null or empty hides its whole row layout; a non-empty address,
		// phone or URL is shown through passThrough.
		if (detailActivity.itemInfo.getAddr() == null
				|| "".equals(detailActivity.itemInfo.getAddr()))
		{
			detailActivity.addrLayout.setVisibility(View.GONE);
		} else
		{
			TextView textview1 = detailActivity.addrText;
			Context context1 = detailActivity.context;
			String s3 = detailActivity.itemInfo.getAddr();
			textview1.setText(CommonUtils.passThrough(s3));
		}
		if (detailActivity.itemInfo.getTel() == null
				|| "".equals(detailActivity.itemInfo.getTel()))
		{
			detailActivity.phoneLayout.setVisibility(View.GONE);
		} else
		{
			TextView textview = detailActivity.telText;
			Context context = detailActivity.context;
			String s1 = detailActivity.itemInfo.getTel();
			textview.setText(CommonUtils.passThrough(s1));
		}
		// Business hours are never hidden: a null or empty value is replaced with a fixed default
		// text, which is stored back on itemInfo.
		if (detailActivity.itemInfo.getBusinessHours() == null
				|| detailActivity.itemInfo.getBusinessHours().equals("")) {
			detailActivity.itemInfo.setBusinessHours("全天开放");
		}
		TextView textview2 = detailActivity.hoursText;
		Context context2 = detailActivity.context;
		String s4 = detailActivity.itemInfo.getBusinessHours();
		textview2.setText(CommonUtils.passThrough(s4));
		// Traffic text goes through toHalfWidth, like the description, rather than passThrough.
		if (detailActivity.itemInfo.getTraffic() == null
				|| "".equals(detailActivity.itemInfo.getTraffic()))
		{
			detailActivity.acctLayout.setVisibility(View.GONE);
		} else
		{
			TextView textview3 = detailActivity.acctText;
			String s5 = detailActivity.itemInfo.getTraffic();
			textview3
					.setText(CommonUtils.toHalfWidth(s5));
		}
		if (detailActivity.itemInfo.getUrl() == null
				|| "".equals(detailActivity.itemInfo.getUrl()))
		{
			detailActivity.netLayout.setVisibility(View.GONE);
		} else
		{
			TextView textview4 = detailActivity.netText;
			Context context3 = detailActivity.context;
			String s6 = detailActivity.itemInfo.getUrl();
			textview4.setText(CommonUtils.passThrough(s6));
		}
		CommentInfo commentinfo = null;
		// getComments must not return null, or this throws; only the first comment is
		// displayed.
		if (detailActivity.itemInfo.getComments().size() > 0)
		{
			commentinfo = (CommentInfo) detailActivity.itemInfo
					.getComments().get(0);
		}
		// When a comment exists, detail_comment shows its user name (a fixed fallback when blank),
		// rating, time and content, plus the place's total CommentNum; when none exists,
		// detail_comment_1 shows a fixed placeholder.
		if (commentinfo != null)
		{
			LinearLayout linearlayout1 = (LinearLayout) ((Activity) detailActivity.context)
					.getLayoutInflater().inflate(R.layout.detail_comment, null,
							false);
			String s7 = commentinfo.getUserName();
			if (s7 == null || s7.trim().equals(""))
				s7 = "匿名";
			((TextView) linearlayout1.findViewById(R.id.grade_name))
					.setText(s7);
			// A null or non-numeric grade leaves the rating bar at its layout default instead of
			// failing the whole view.
			try {
				((RatingBar) linearlayout1.findViewById(R.id.room))
						.setRating(Float.parseFloat(commentinfo.getGrade()));
			} catch (Exception e) {
			}
			((TextView) linearlayout1.findViewById(R.id.create_utc))
					.setText(commentinfo.getCreateUtc());
			TextView textview5 = (TextView) linearlayout1
					.findViewById(R.id.grade_num);
			TextView textview6 = (TextView) linearlayout1.findViewById(R.id.grade_content);

			String s9 = detailActivity.itemInfo
					.getCommentNum();
			String s10 = commentinfo.getContent();
			textview5.setText(s9);
			textview6.setText(s10);

			detailActivity.commentLayout.addView(linearlayout1);
		} else
		{

			LinearLayout linearlayout2 = (LinearLayout) ((Activity) detailActivity.context)
					.getLayoutInflater().inflate(R.layout.detail_comment_1,
							null, false);
			((TextView) linearlayout2.findViewById(R.id.grade_content))
					.setText("暂无评论");
			detailActivity.commentLayout.addView(linearlayout2);
		}
			super.onPostExecute(s);
	}

	/**
	 * Dialog 0 is shown before the background work starts and is removed at the start of
	 * onPostExecute.
	 */
	protected final void onPreExecute()
	{
		detailActivity.showDialog(0);
		super.onPreExecute();
	}
}
