/*
 * Loads one hall's details off the UI thread and fills the HallDetail screen with them.
 * loadHallDetail runs in the background. It first reads the cached hall row and its comments from
 * HallStore by the placeMap "Id". It then sends the cached version to the GetHall service, and on
 * code "0" it copies the reply into placeInfo and saves it back to the store. onPostExecute shows
 * the pictures, text fields and first comment when resultCode is "0" or "98", and shows dialog 3
 * for any other code. The two phases share their state only through fields of detail: resultCode,
 * message, placeInfo, version and favoriteItem.
 */
package com.tordalix.CDTravel.hall;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.HallStore;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

final class DetailLoadTask extends AsyncTask {
	/**
	 * The screen this task reads its input from and writes every result into; the returned string
	 * is only the raw reply.
	 */
	final HallDetail detail;
	
	DetailLoadTask(final HallDetail detail) {
		super();
		
		this.detail = detail;
	}

	/**
	 * Returns the raw service response, or an empty string if the call throws. detail.resultCode and
	 * detail.message come from the response when it parses to a root element. Otherwise resultCode is
	 * "98" when the hall was cached, or message is the network error.
	 */
	private String loadHallDetail() {
		Element eleRoot = null;
		// 加载详细数据
		detail.favoriteItem = new HallStore(detail.context);
		// If the store has no row for this Id, placeInfo keeps whatever it held before, and the
		// later "98" check depends on that.
		Cursor cursor = detail.favoriteItem.findHall((String) detail.placeMap.get("Id"));
		// Only the first matching row is read; its column names must match the store's schema
		// exactly as spelled.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			detail.placeInfo.setId(cursor.getString(cursor
					.getColumnIndex("Id")));
			detail.placeInfo.setName(cursor.getString(cursor
					.getColumnIndex("Name")));
			detail.placeInfo.setProvince(cursor.getString(cursor
					.getColumnIndex("Province")));
			detail.placeInfo.setCity(cursor.getString(cursor
					.getColumnIndex("City")));
			detail.placeInfo.setArea(cursor.getString(cursor
					.getColumnIndex("Area")));
			detail.placeInfo.setAddr(cursor.getString(cursor
					.getColumnIndex("Addr")));
			detail.placeInfo.setAddrCode(cursor.getString(cursor
					.getColumnIndex("AddrCode")));
			detail.placeInfo.setLatitude(cursor.getString(cursor
					.getColumnIndex("Latitude")));
			detail.placeInfo.setLongitude(cursor.getString(cursor
					.getColumnIndex("Longitude")));
			detail.placeInfo.setUrl(cursor.getString(cursor
					.getColumnIndex("Url")));
			detail.placeInfo.setTel(cursor.getString(cursor
					.getColumnIndex("Tel")));
			detail.placeInfo.setDescription(cursor.getString(cursor
					.getColumnIndex("Description")));
			detail.placeInfo
					.setBusinessHours(cursor.getString(cursor
							.getColumnIndex("BusinessHours")));
			detail.placeInfo.setFee(cursor.getString(cursor
					.getColumnIndex("LowFee")));
			detail.placeInfo.setRank(cursor.getString(cursor
					.getColumnIndex("Rank")));
			detail.placeInfo.setTraffic(cursor.getString(cursor
					.getColumnIndex("Traffic")));
			detail.placeInfo.setVideoUrl(cursor.getString(cursor
					.getColumnIndex("VedioUrl")));
			detail.placeInfo.setAudioUrl(cursor.getString(cursor
					.getColumnIndex("AudioUrl")));
			detail.placeInfo.setPic1(cursor
					.getString(cursor.getColumnIndex("pic1")));
			detail.placeInfo.setPic2(cursor
					.getString(cursor.getColumnIndex("pic2")));
			detail.placeInfo.setPic3(cursor
					.getString(cursor.getColumnIndex("pic3")));
			detail.placeInfo.setPic4(cursor
					.getString(cursor.getColumnIndex("pic4")));
			detail.placeInfo.setPic5(cursor
					.getString(cursor.getColumnIndex("pic5")));
			detail.placeInfo.setVersion(cursor.getString(cursor
					.getColumnIndex("Version")));
			detail.placeInfo.setBonus(cursor.getString(cursor
					.getColumnIndex("Bouns")));
			detail.placeInfo.setCommentNum(cursor.getString(cursor
					.getColumnIndex("CommentNum")));
		}

		List<CommentInfo> commentList = new ArrayList<CommentInfo>();
		cursor = detail.favoriteItem.findHallComments((String) detail.placeMap.get("Id"));
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Walks every comment row in cursor order, so the cached comments keep the store's
			// ordering.
			while (!cursor.isAfterLast()) {
				CommentInfo commentInfo = new CommentInfo();
				commentInfo.setId(cursor.getString(cursor
						.getColumnIndex("Id")));
				commentInfo.setGrade(cursor.getString(cursor
						.getColumnIndex("Grade")));
				commentInfo.setContent(cursor.getString(cursor
						.getColumnIndex("CommentContext")));
				commentInfo.setCreateUtc(cursor.getString(cursor
						.getColumnIndex("CreateUtc")));
				commentInfo.setUserName(cursor.getString(cursor
						.getColumnIndex("UserName")));
				commentList.add(commentInfo);
				cursor.moveToNext();
			}
		}
		cursor.close();
		// The cached comments are attached before the network call, so a "98" reply or an
		// unreachable service still has comments to show.
		detail.placeInfo.setComments(commentList);

		detail.version = detail.placeInfo.getVersion();
		// A hall with no cached version sends "-1", which presumably asks the service for a full
		// record instead of a version comparison.
		if ((detail.version == null) || (detail.version.trim().equals(""))) {
			detail.version = "-1";
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Version", detail.version);
		param.put("HallId", (String) detail.placeMap.get("Id"));
		String result = "";
		try {
			result = TravelSoapClient.callService(detail.context, "GetHall", param);
			CommonUtils.doNothing();
		} catch (Exception e) {
			e.printStackTrace();
			// On a call failure result stays "", which parses to no root and is handled below.
		}
		try {
			eleRoot = CommonUtils.parseXmlRoot(result);
			if (eleRoot == null) {
				// No reply: a cached hall (its Id was read from the cursor) is shown as "98";
				// without one, dialog 3 gives the network error.
				if (detail.placeInfo.getId() != null) {
					detail.resultCode = "98";
				} else {
					detail.message = detail.getString(R.string.log_3gerror);
				}
				return result;
			}
			// The reply's Code and Result texts become resultCode and message for onPostExecute
			// and dialog 3.
			detail.resultCode = eleRoot.elementText("Code");
			detail.message = eleRoot.elementText("Result");
			// Any non-zero code, including "98", returns before parsing, so placeInfo keeps only
			// the cached values read above.
			if (!detail.resultCode.trim().equals("0")) {
				if (detail.resultCode.trim().equals("98")) {
					return result;
				} else {
					return result;
				}

			}
			// ----------------------------------------------------------------------------------------------------
			// 解析返回数据
			try {
				// The server's element names differ from the cache columns in places, e.g. "Desc"
				// maps to Description and "Fee" maps to LowFee's field.
				Element eleResult = eleRoot.element("Result");
				detail.placeInfo.setId(eleResult.elementText("Id"));
				detail.placeInfo.setName(eleResult.elementText("Name"));
				detail.placeInfo.setProvince(eleResult.elementText("Province"));
				detail.placeInfo.setCity(eleResult.elementText("City"));
				detail.placeInfo.setArea(eleResult.elementText("Area"));
				detail.placeInfo.setAddr(eleResult.elementText("Addr"));
				detail.placeInfo.setAddrCode(eleResult.elementText("AddrCode"));
				detail.placeInfo.setLatitude(eleResult.elementText("Latitude"));
				detail.placeInfo.setLongitude(eleResult.elementText("Longitude"));
				detail.placeInfo.setUrl(eleResult.elementText("Url"));
				detail.placeInfo.setTel(eleResult.elementText("Tel"));
				detail.placeInfo.setDescription(eleResult.elementText("Desc"));
				detail.placeInfo.setBusinessHours(eleResult.elementText("BusinessHours"));
				detail.placeInfo.setFee(eleResult.elementText("Fee"));
				detail.placeInfo.setRank(eleResult.elementText("Rank"));
				detail.placeInfo.setVideoUrl(eleResult.elementText("VedioUrl"));
				detail.placeInfo.setAudioUrl(eleResult.elementText("AudioUrl"));
				detail.placeInfo.setTraffic(eleResult.elementText("Traffic"));

				detail.placeInfo.setVersion(eleResult.elementText("Version"));
				detail.placeInfo.setBonus(eleResult.elementText("Bouns"));
				detail.placeInfo.setCommentNum(eleResult.elementText("CommentNum"));

				// 处理图片
				List<String> list = new ArrayList<String>();
				// Pic children are collected in document order, and that order decides which
				// picture lands in which slot.
				Element picElements = eleResult.element("Pics");
				Iterator picIterator = picElements.elementIterator("Pic");
				while (picIterator.hasNext()) {
					Element picElement = (Element) picIterator.next();
					list.add(picElement.getText());
				}

				// Each slot is set only when the list has that index; a missing index throws and
				// is ignored, so the slot keeps its cached value. With 2 pictures, pic1 and pic2
				// are replaced and pic3 to pic5 stay as cached.
				try {
					detail.placeInfo.setPic1(list.get(0));
				} catch (Exception e) {
				}
				try {
					detail.placeInfo.setPic2(list.get(1));
				} catch (Exception e) {
				}
				try {
					detail.placeInfo.setPic3(list.get(2));
				} catch (Exception e) {
				}
				try {
					detail.placeInfo.setPic4(list.get(3));
				} catch (Exception e) {
				}
				try {
					detail.placeInfo.setPic5(list.get(4));
				} catch (Exception e) {
				}

				// 处理评论
				List<CommentInfo> newComments = new ArrayList<CommentInfo>();
				Element commentElements = eleResult.element("Comments");
				Iterator cIterator = commentElements.elementIterator("Comment");
				while (cIterator.hasNext()) {
					Element commentElement = (Element) cIterator.next();
					CommentInfo commentInfo = new CommentInfo();
					commentInfo.setId(commentElement.elementText("Id"));
					commentInfo.setGrade(commentElement.elementText("Grade"));
					commentInfo.setContent(commentElement
							.elementText("CommentContext"));
					commentInfo.setCreateUtc(commentElement.elementText("CreateUtc"));
					commentInfo.setUserName(commentElement.elementText("UserName"));

					commentList.add(commentInfo);
					newComments.add(commentInfo);
				}
				// Server comments replace the cached ones entirely rather than merging with them.
				detail.placeInfo.setComments(newComments);

				// 更新到数据库
				detail.favoriteItem.saveHall(detail.placeInfo);
				detail.favoriteItem.close();
			} catch (Exception e) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final void onPreExecute() {
		// Dialog 0 stays up for the whole load and is removed first thing in onPostExecute.
		detail.showDialog(0);
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		// Runs on the worker thread; every UI update waits for onPostExecute.
		return this.loadHallDetail();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String str = (String) result;
		detail.removeDialog(0);
		// "0" means fresh server data was parsed; "98" means the cached data is shown.
		if ((detail.resultCode.trim().equals("0"))
				|| (detail.resultCode.trim().equals("98"))) {
			// ---------------------------------------------------------
			// 从数据库加载后的代码
			// ----------------------------------轮播处理开始------------------------------------------

			Carousel sl = new Carousel();
			List<String> list = new ArrayList<String>();
			// Builds the viewer list from the non-blank picture slots, keeping slot order.
			if (detail.placeInfo.getPic1() != null
					&& !detail.placeInfo.getPic1().trim().equals("")) {
				list.add(detail.placeInfo.getPic1());
			}
			if (detail.placeInfo.getPic2() != null
					&& !detail.placeInfo.getPic2().trim().equals("")) {
				list.add(detail.placeInfo.getPic2());
			}
			if (detail.placeInfo.getPic3() != null
					&& !detail.placeInfo.getPic3().trim().equals("")) {
				list.add(detail.placeInfo.getPic3());
			}
			if (detail.placeInfo.getPic4() != null
					&& !detail.placeInfo.getPic4().trim().equals("")) {
				list.add(detail.placeInfo.getPic4());
			}
			if (detail.placeInfo.getPic5() != null
					&& !detail.placeInfo.getPic5().trim().equals("")) {
				list.add(detail.placeInfo.getPic5());
			}
			
			// The screen shows pic1, and tapping it opens the full list in the image viewer.
			if(list.size() != 0)
			{
				// 先加载第一张图片
				ImageLoader.display(detail.placeInfo.getPic1(), detail.imgPhoto, null, 0);
				detail.imgPhoto.setOnClickListener(new ImageClickListener(this, list));
			}
			
			// ----------------------------------轮播处理结束------------------------------------------

			// -----------------------------------处理------------------------------------------------
			int rating = 0;
			try {
				rating = Integer.parseInt(detail.placeInfo.getRank());
			} catch (Exception e) {
			}
			// A null or empty description hides layoutMp3; otherwise the text is converted by
			// toHalfWidth and indented with two full-width spaces.
			if ((detail.placeInfo.getDescription() == null)
					|| ("".equals(detail.placeInfo.getDescription()))) {
				detail.layoutMp3.setVisibility(View.GONE);
			} else {
				detail.txtIntro.setText("　　"
						+ CommonUtils.toHalfWidth(detail.placeInfo.getDescription()));
			}
			if (detail.placeInfo == null
					|| "".equals(detail.placeInfo
							.getAddr())) {
				detail.layoutAddr.setVisibility(View.GONE);
			} else {
				detail.txtAddress.setText(CommonUtils.passThrough(detail.placeInfo
						.getAddr()));
			}
			if (detail.placeInfo == null
					|| "".equals(detail.placeInfo
							.getTel())) {
				detail.layoutPhone.setVisibility(View.GONE);
			} else {
				detail.txtPhone.setText(CommonUtils.passThrough(detail.placeInfo
						.getTel()));
			}
			// Blank business hours are replaced by a fixed default text, which is also written
			// into placeInfo.
			if (detail.placeInfo.getBusinessHours() == null
					|| detail.placeInfo.getBusinessHours().equals("")) {
				detail.placeInfo.setBusinessHours("全天开放");
			}
			detail.txtHours.setText(CommonUtils.passThrough(detail.placeInfo
					.getBusinessHours()));
			// A null fee or "0" shows "-"; any other value gets a yen prefix, e.g. "30" shows
			// "￥30".
			if (detail.placeInfo.getFee() == null
					|| detail.placeInfo.getFee().equals("0")) {
				detail.txtPrice.setText(CommonUtils.passThrough("-"));
			} else {
				detail.txtPrice.setText("￥" + detail.placeInfo.getFee());
			}
			if (detail.placeInfo.getTraffic() == null
					|| detail.placeInfo.getTraffic().equals("")) {
				detail.layoutAccount.setVisibility(View.GONE);
			} else {
				detail.txtAccount.setText(CommonUtils.toHalfWidth(detail.placeInfo.getTraffic()));
			}

			if (detail.placeInfo.getUrl() == null
					|| detail.placeInfo.getUrl().equals("")) {
				detail.layoutNet.setVisibility(View.GONE);
			} else {
				detail.txtNet.setText(CommonUtils.passThrough(detail.placeInfo
						.getUrl()));
			}

			LinearLayout result2 = null;
			CommentInfo commentInfo = null;
			// 评论列表
			List<CommentInfo> clist = detail.placeInfo
					.getComments();
			// Only the first comment is shown in full; the total comes from CommentNum, not from
			// the list size.
			if (clist.size() > 0) {
				commentInfo = clist.get(0);
			}
			if (commentInfo != null) {
				// 动态设置气泡布局
				LayoutInflater layoutInflater = ((Activity) detail.context)
						.getLayoutInflater();
				result2 = (LinearLayout) layoutInflater.inflate(
						R.layout.detail_comment, null, false);
				// 评论人名称
				String name = commentInfo.getUserName();
				// A blank user name is shown with a fixed anonymous label.
				if ((name == null)
						|| (name.trim().equals("")))
				{
					name = "匿名";
				}
				// 评论人
				TextView tName = (TextView) result2
						.findViewById(R.id.grade_name);
				tName.setText(name);
				// 评论评分
				RatingBar room = (RatingBar) result2.findViewById(R.id.room);
				// A Grade that is null or not numeric leaves the rating unset.
				try {
					room.setRating(Float.parseFloat(commentInfo.getGrade()));
				} catch (Exception e) {
				}
				// 时间
				TextView create_utc = (TextView) result2
						.findViewById(R.id.create_utc);
				create_utc.setText(commentInfo.getCreateUtc());
				// 评论数
				TextView grade_num = (TextView) result2.findViewById(R.id.grade_num);
				// 评论内容
				TextView grade_content = (TextView) result2.findViewById(R.id.grade_content);
				grade_num.setText(detail.placeInfo.getCommentNum());
				grade_content.setText(commentInfo.getContent());
				// 将气泡布局加入到父布局中进行显示
				detail.commentLayout.addView(result2);
			} else {
				LayoutInflater layoutInflater = ((Activity) detail.context)
						.getLayoutInflater();
				// With no comments, a different layout with a fixed "no comments" text is added
				// instead.
				result2 = (LinearLayout) layoutInflater.inflate(
						R.layout.detail_comment_1, null, false);
				// 评论内容
				TextView grade_content = (TextView) result2
						.findViewById(R.id.grade_content);
				grade_content.setText("暂无评论");
				detail.commentLayout.addView(result2);
			}
			// -----------------------------------处理完毕------------------------------------------------
		} else {
			// ----------------------------------------------------------
			// 返回码不是0或98时给出提示信息
			detail.showDialog(3);
		}

		super.onPostExecute(result);
	}
}
