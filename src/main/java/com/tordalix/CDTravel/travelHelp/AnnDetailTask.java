/*
 * Loads one announcement for a TravelAnnDetail and prefers a stored copy. doInBackground reads the
 * cached row for the map's Id into record and sends its version to the GetContent service. On code
 * "0" it replaces record with the reply and saves it. onPostExecute then shows record's title and
 * HTML comment, or opens dialog 3 for any other code. The task and screen share record, code,
 * result, contentVersion and favoriteHelper.
 */
package com.tordalix.CDTravel.travelHelp;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

import org.dom4j.Element;

import net2.TravelSoapClient;

final class AnnDetailTask extends AsyncTask<Object, Object, Object> {
	final TravelAnnDetail detail;
	
	AnnDetailTask(TravelAnnDetail annDetail)
	{
		super();
		detail = annDetail;
	}

	AnnDetailTask(TravelAnnDetail annDetail, byte ignored)
	{
		this(annDetail);
	}

	private String loadContent() {
		// 根据数据库中的内容获取离线内容版本号
		Cursor cursor = detail.favoriteHelper.findAnnouncements((String) detail.detailMap.get("Id"));
		// With no cached row, record keeps what it already held, and its version may be empty.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			detail.record.setId(cursor.getString(cursor.getColumnIndex("Id")));
			detail.record.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
			detail.record.setComment(cursor.getString(cursor.getColumnIndex("Comment")));
			detail.record.setCreateUtc(cursor.getString(cursor.getColumnIndex("CreateUtc")));
			detail.record.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
		}
		cursor.close();
		detail.contentVersion = detail.record.getVersion();
		// This makes sure Version is never null or blank in the request.
		if (detail.contentVersion == null || detail.contentVersion.trim().equals("")) {
			detail.contentVersion = "-1";
		}
		// 服务调用参数
		HashMap<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put("Type", detail.typeCode);
		mapRequest.put("Version", detail.contentVersion);
		mapRequest.put("Id", (String) detail.detailMap.get("Id"));
		Element root = null;
		String result = "";
		try {
			// 服务调用
			result = TravelSoapClient.callService(detail.context, "GetContent", mapRequest);
			CommonUtils.doNothing();
			System.out.println(result);
			// 解析调用结果
			try {
				root = CommonUtils.parseXmlRoot(result);
				if (root != null) {
					detail.code = root.elementText("Code");
					detail.result = root.elementText("Result");
					if (detail.code.trim().equals("0"))
					{
						try {
							// A missing Result child or a failed save is swallowed, which can
							// leave record partly updated.
							Element tmp = root.element("Result");
							detail.record.setId(tmp.elementText("Id"));
							detail.record.setTitle(tmp.elementText("Title"));
							detail.record.setComment(tmp.elementText("Comment"));
							detail.record.setCreateUtc(tmp.elementText("CreateUtc"));
							detail.record.setVersion(tmp.elementText("Version"));
							detail.favoriteHelper.saveAnnouncement(detail.record);
						} catch (Exception ex) {
						}
					} else if (detail.code.trim().equals("98")) {
						// 代码为98时沿用离线内容
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			detail.succeeded = false;
			ex.printStackTrace();
		}
		// This line runs after success or any caught failure, so the helper is closed once per
		// run.
		detail.favoriteHelper.close();
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadContent();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String value = (String)result;
		detail.removeDialog(0);
		if (detail.code.trim().equals("0")|| detail.code.trim().equals("98")) {
			new Carousel();
			detail.contentView.setText(Html.fromHtml(detail.record.getComment()));
			// Parsing twice turns escaped markup into formatting. A comment of
			// "&lt;b&gt;Hi&lt;/b&gt;" first becomes the text "<b>Hi</b>", which the second pass
			// shows as bold Hi.
			detail.contentView.setText(Html.fromHtml(detail.contentView.getText().toString()));
			detail.titleView.setText(detail.record.getTitle());
			
		} else {
			detail.showDialog(3);
		}
		super.onPostExecute(value);
	}

	@Override
	protected final void onPreExecute() {
		detail.showDialog(0);
		super.onPreExecute();
	}

}
