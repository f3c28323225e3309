/*
 * Loads one shop's details in the background and then fills the ShopDetail screen. doInBackground
 * reads the cached shop row and comments from the local ShopTable, then calls the GetShop service
 * with the cached version. If the reply code is "0", the reply overwrites the cached data and is
 * saved back. onPreExecute shows progress dialog 0, and onPostExecute removes it. Then it either
 * shows alert dialog 3 for a failure code or fills the photo, text rows and first comment from
 * detail.placeInfo. All state passes through fields of the shared ShopDetail.
 */
package com.tordalix.CDTravel.shop;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import db.ShopTable;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import net2.TravelSoapClient;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

final class ShopDetailLoadTask extends AsyncTask {

	final ShopDetail detail;

	private ShopDetailLoadTask(ShopDetail shopdetail) {
		detail = shopdetail;
	}

	/**
	 * The byte argument is ignored. It only selects this package-visible constructor over the
	 * private one.
	 */
	ShopDetailLoadTask(ShopDetail shopdetail, byte byte0) {
		this(shopdetail);
	}

	/**
	 * Returns the raw service reply, or an empty string if the call throws. It sets detail.resultCode
	 * to the reply code, which onPostExecute reads. With no reply, resultCode is "98" for a cached
	 * shop, or alertMessage is the network error.
	 */
	private String loadShopDetail() {
		// Every exit path returns s, so a failure before the call returns an empty string.
		String s = "";
		// This table stays open for the save after a successful reply and is closed only on that
		// path.
		detail.info = new ShopTable(detail.context);
		// If no row matches the Id, placeInfo keeps whatever values it already had, and getId()
		// may stay null. The fallback paths below depend on that.
		Cursor cursor = detail.info.queryById((String) detail.place.get("Id"));
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			detail.placeInfo.setId(cursor.getString(cursor.getColumnIndex("Id")));
			detail.placeInfo.setName(cursor.getString(cursor.getColumnIndex("Name")));
			detail.placeInfo.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
			detail.placeInfo.setCity(cursor.getString(cursor.getColumnIndex("City")));
			detail.placeInfo.setArea(cursor.getString(cursor.getColumnIndex("Area")));
			detail.placeInfo.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
			detail.placeInfo.setAddrCode(cursor.getString(cursor.getColumnIndex("AddrCode")));
			detail.placeInfo.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
			detail.placeInfo.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
			detail.placeInfo.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
			detail.placeInfo.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
			detail.placeInfo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
			detail.placeInfo.setBusinessHours(cursor.getString(cursor.getColumnIndex("BusinessHours")));
			detail.placeInfo.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
			detail.placeInfo.setRank(cursor.getString(cursor.getColumnIndex("Rank")));
			detail.placeInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
			detail.placeInfo.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
			detail.placeInfo.setTraffic(cursor.getString(cursor.getColumnIndex("Traffic")));
			detail.placeInfo.setPic1(cursor.getString(cursor.getColumnIndex("pic1")));
			detail.placeInfo.setPic2(cursor.getString(cursor.getColumnIndex("pic2")));
			detail.placeInfo.setPic3(cursor.getString(cursor.getColumnIndex("pic3")));
			detail.placeInfo.setPic4(cursor.getString(cursor.getColumnIndex("pic4")));
			detail.placeInfo.setPic5(cursor.getString(cursor.getColumnIndex("pic5")));
			// Column names are looked up exactly as written here and must match the table's
			// spelling.
			detail.placeInfo.setBonus(cursor.getString(cursor.getColumnIndex("Bouns")));
			detail.placeInfo.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
			detail.placeInfo.setVideoUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
			detail.placeInfo.setAudioUrl(cursor.getString(cursor.getColumnIndex("AudioUrl")));
			detail.placeInfo.setCommentNum(cursor.getString(cursor.getColumnIndex("CommentNum")));
		}
		cursor.close();
		// Cached comments are stored on placeInfo before the network call. This way the screen
		// still has a non-null comment list if the call fails.
		List list = new ArrayList();
		cursor = detail.info.queryCommentsById((String) detail.place.get("Id"));
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CommentInfo commentinfo = new CommentInfo();
				commentinfo.setId(cursor.getString(cursor.getColumnIndex("Id")));
				commentinfo.setGrade(cursor.getString(cursor.getColumnIndex("Grade")));
				commentinfo.setContent(cursor.getString(cursor.getColumnIndex("CommentContext")));
				commentinfo.setCreateUtc(cursor.getString(cursor.getColumnIndex("CreateUtc")));
				commentinfo.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
				list.add(commentinfo);
				cursor.moveToNext();
			}
		}
		cursor.close();
		detail.placeInfo.setComments(list);
		detail.version = detail.placeInfo.getVersion();
		// A shop with no cached version sends "-1". For example, a first visit sends Version=-1
		// with its ShopId.
		if (detail.version == null || detail.version.trim().equals("")) {
			detail.version = "-1";
		}
		HashMap hashmap = new HashMap();
		hashmap.put("Version", detail.version);
		hashmap.put("ShopId", (String) detail.place.get("Id"));
		try {
			// A thrown exception here skips all parsing and goes to the outer catch, which chooses
			// between the cached result and the network error message.
			s = TravelSoapClient.callService(detail.context, "GetShop", hashmap);
			CommonUtils.doNothing();
			try {
				Element element = CommonUtils.parseXmlRoot(s);
				if (element != null) {
					// Both values come from the reply root, and onPostExecute later reads
					// resultCode to decide between the alert and the filled screen.
					detail.resultCode = element.elementText("Code");
					detail.alertMessage = element.elementText("Result");
					// Any code other than "0" returns at once, leaving the cached placeInfo in
					// place. For example, "98" keeps the cached view, while "5" makes
					// onPostExecute show dialog 3.
					if (!detail.resultCode.trim().equals("0")) {
						detail.resultCode.trim().equals("98");
						return s;
					}
					try {
						// From here on, element is the Result child, and all fields below are read
						// from it.
						element = element.element("Result");
						detail.placeInfo.setId(element.elementText("Id"));
						detail.placeInfo.setName(element.elementText("Name"));
						detail.placeInfo.setProvince(element.elementText("Province"));
						detail.placeInfo.setCity(element.elementText("City"));
						detail.placeInfo.setArea(element.elementText("Area"));
						detail.placeInfo.setAddr(element.elementText("Addr"));
						detail.placeInfo.setAddrCode(element.elementText("AddrCode"));
						detail.placeInfo.setLatitude(element.elementText("Latitude"));
						detail.placeInfo.setLongitude(element.elementText("Longitude"));
						detail.placeInfo.setUrl(element.elementText("Url"));
						detail.placeInfo.setTel(element.elementText("Tel"));
						// The reply uses the tag "Desc", while the cached column is "Description".
						detail.placeInfo.setDescription(element.elementText("Desc"));
						detail.placeInfo.setBusinessHours(element.elementText("BusinessHours"));
						detail.placeInfo.setFax(element.elementText("Fax"));
						detail.placeInfo.setRank(element.elementText("Rank"));
						detail.placeInfo.setEmail(element.elementText("Email"));
						detail.placeInfo.setZipCode(element.elementText("ZipCode"));
						detail.placeInfo.setTraffic(element.elementText("Traffic"));
						detail.placeInfo.setBonus(element.elementText("Bouns"));
						detail.placeInfo.setVersion(element.elementText("Version"));
						detail.placeInfo.setVideoUrl(element.elementText("VedioUrl"));
						detail.placeInfo.setAudioUrl(element.elementText("AudioUrl"));
						detail.placeInfo.setCommentNum(element.elementText("CommentNum"));	
						
						// up to five picture URLs; missing entries are skipped
						List picList = new ArrayList();
						// If there is no Pics child, element returns null and the exception is
						// caught below, so saving is skipped.
						Iterator iterator = element.element("Pics").elementIterator("Pic");						
						while (iterator.hasNext()) {
							picList.add(((Element) (iterator.next())).getText());
						}
						// Each slot is tried separately. With two Pic entries, pic1 and pic2 are
						// set, get(2) throws and is ignored, and pic3 to pic5 keep their cached
						// values.
						try {
							detail.placeInfo.setPic1((String) picList.get(0));
						} catch (Exception exception1) {
						}
						try {
							detail.placeInfo.setPic2((String) picList.get(1));
						} catch (Exception exception1) {
						}
						try {
							detail.placeInfo.setPic3((String) picList.get(2));
						} catch (Exception exception1) {
						}
						try {
							detail.placeInfo.setPic4((String) picList.get(3));
						} catch (Exception exception1) {
						}
						try {
							detail.placeInfo.setPic5((String) picList.get(4));
						} catch (Exception exception1) {
						}
						
						List commentList = new ArrayList();						
						
						Element cEl;
						CommentInfo info;
						// The update clause adds each built comment to commentList after its body
						// runs, so each Comment element gives one entry.
						for (iterator = element.element("Comments").elementIterator("Comment"); iterator.hasNext(); commentList.add(info)) {
							cEl = (Element) iterator.next();
							info = new CommentInfo();
							info.setId(cEl.elementText("Id"));
							info.setGrade(cEl.elementText("Grade"));
							info.setContent(cEl.elementText("CommentContext"));
							info.setCreateUtc(cEl.elementText("CreateUtc"));
							info.setUserName(cEl.elementText("UserName"));
							list.add(info);
						}
						// The server's comments replace the cached ones set earlier.
						detail.placeInfo.setComments(commentList);
						// The save and close happen only when every field above was read without
						// an exception.
						detail.info.saveShop(detail.placeInfo);
						detail.info.close();
					} catch (Exception exception) {
						return s;
					}
				} else if (detail.placeInfo.getId() != null) {
					detail.resultCode = "98";
				} else {
					detail.alertMessage = detail.getString(R.string.log_3gerror);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				return s;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			if (detail.placeInfo.getId() != null) {
				detail.resultCode = "98";
			} else {
				detail.alertMessage = detail.getString(R.string.log_3gerror);
			}
			return s;
		}
		return s;
	}

	@Override
	protected final Object doInBackground(Object... aobj) {
		// Runs off the UI thread. The returned string becomes onPostExecute's argument.
		return loadShopDetail();
	}

	/**
	 * Runs on the UI thread. detail.resultCode must not be null here, or trim throws.
	 */
	@Override
	protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // Closes the progress dialog that onPreExecute opened.
        detail.removeDialog(0);
        // Only "0" (fresh or partial data) and "98" (cached data) fill the screen, and every other
        // code shows alert dialog 3.
        if(!detail.resultCode.trim().equals("0") && !detail.resultCode.trim().equals("98"))
        {
            detail.showDialog(3);
        } else
        {
            // Collects the non-blank picture URLs in slot order. For example, a blank pic1 with
            // pic2 and pic4 set gives a list of two.
            List list = new ArrayList();
            String s1 = detail.placeInfo.getPic1();
            if(s1 != null && !s1.trim().equals(""))
                list.add(detail.placeInfo.getPic1());
            s1 = detail.placeInfo.getPic2();
            if(s1 != null && !s1.trim().equals(""))
                list.add(detail.placeInfo.getPic2());
            s1 = detail.placeInfo.getPic3();
            if(s1 != null && !s1.trim().equals(""))
                list.add(detail.placeInfo.getPic3());
            s1 = detail.placeInfo.getPic4();
            if(s1 != null && !s1.trim().equals(""))
                list.add(detail.placeInfo.getPic4());
            s1 = detail.placeInfo.getPic5();
            if(s1 != null && !s1.trim().equals(""))
                list.add(detail.placeInfo.getPic5());
            // The photo view only gets an image and a tap handler when at least one picture URL
            // exists.
            if(list.size() != 0)
            {
                ImageLoader.display(detail.placeInfo.getPic1(), detail.photoView, null, Integer.valueOf(0));
                detail.photoView.setOnClickListener(new ImageGalleryClickListener(this, list));
            }
            try {
                Integer.parseInt(detail.placeInfo.getRank());
            } catch (NumberFormatException e) {
            }
            // The description gets a fixed prefix and is passed through CommonUtils.toHalfWidth
            // before display.
            detail.headerView.setText("\u3000\u3000" + CommonUtils.toHalfWidth(detail.placeInfo.getDescription()));
            if(detail.placeInfo.getAddr() != null && !detail.placeInfo.getAddr().equals(""))
            {
                TextView addressView = detail.addressView;
                Context context = detail.context;
                addressView.setText(CommonUtils.passThrough(detail.placeInfo.getAddr()));
            } else
            {
                // Rows with no value are hidden.
                detail.addressRow.setVisibility(View.GONE);
            }
            if(detail.placeInfo.getTel() != null && !detail.placeInfo.getTel().equals(""))
            {
                TextView phoneView = detail.phoneView;
                Context context = detail.context;
                phoneView.setText(CommonUtils.passThrough(detail.placeInfo.getTel()));
            } else
            {
                detail.phoneRow.setVisibility(View.GONE);
            }
            // Blank business hours are replaced by a fixed default text, so the hours row is the
            // only one never hidden.
            if(detail.placeInfo.getBusinessHours() == null || detail.placeInfo.getBusinessHours().equals(""))
                detail.placeInfo.setBusinessHours("\u5168\u5929\u5f00\u653e");
            TextView hoursView = detail.hoursView;
            Context context = detail.context;
            hoursView.setText(CommonUtils.passThrough(detail.placeInfo.getBusinessHours()));
            if(detail.placeInfo.getTraffic() != null && !detail.placeInfo.getTraffic().equals(""))
            {
                // Traffic information is shown in accountView, and its row is hidden when blank.
                detail.accountView.setText(CommonUtils.toHalfWidth(detail.placeInfo.getTraffic()));
            } else
            {
                detail.accountRow.setVisibility(View.GONE);
            }
            if(detail.placeInfo.getUrl() != null && !detail.placeInfo.getUrl().equals(""))
            {
                TextView netView = detail.netView;
                Context context1 = detail.context;
                netView.setText(CommonUtils.passThrough(detail.placeInfo.getUrl()));
            } else
            {
                detail.netRow.setVisibility(View.GONE);
            }
            // loadShopDetail always passes a non-null list to setComments, so size() is checked
            // without a null test.
            List comments = detail.placeInfo.getComments();
            CommentInfo commentinfo;
            if(comments.size() > 0)
                commentinfo = (CommentInfo)comments.get(0);
            else
                commentinfo = null;
            // Only the first comment is shown, together with the shop's total comment count.
            if(commentinfo != null)
            {
                LinearLayout layout = (LinearLayout)((Activity)detail.context).getLayoutInflater()
                        .inflate(R.layout.detail_comment, null, false);
                String userName = commentinfo.getUserName();
                // A blank or missing user name is shown as a fixed fallback text.
                String shownName = userName != null && !userName.trim().equals("") ? userName : "\u533F\u540D";
                ((TextView)layout.findViewById(R.id.grade_name)).setText(shownName);
                // A null or non-numeric grade throws a RuntimeException, which is ignored, so the
                // rating bar keeps its default.
                try {
                    ((RatingBar)layout.findViewById(R.id.room)).setRating(Float.parseFloat(commentinfo.getGrade()));
                } catch (RuntimeException e) {
                }
                ((TextView)layout.findViewById(R.id.create_utc)).setText(commentinfo.getCreateUtc());
                TextView gradeNumView = (TextView)layout.findViewById(R.id.grade_num);
                TextView gradeContentView = (TextView)layout.findViewById(R.id.grade_content);
                gradeNumView.setText(detail.placeInfo.getCommentNum());
                gradeContentView.setText(commentinfo.getContent());
                detail.commentLine.addView(layout);
            } else
            {
                // With no comments, a different layout holds a fixed placeholder text.
                LinearLayout layout = (LinearLayout)((Activity)detail.context).getLayoutInflater()
                        .inflate(R.layout.detail_comment_1, null, false);
                ((TextView)layout.findViewById(R.id.grade_content)).setText("\u6682\u65E0\u8BC4\u8BBA");
                detail.commentLine.addView(layout);
            }
        }
        super.onPostExecute(s);
    }
	
	@Override
	protected final void onPreExecute()
    {
        // Shows the progress dialog that onPostExecute removes with the same id 0.
        detail.showDialog(0);
        super.onPreExecute();
    }
}
