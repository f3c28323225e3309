/*
 * Loads one hospital's details on a background thread and fills the detail screen with them.
 * loadDetail first copies the cached row and its comments from the local store into
 * detail.placeInfo. It then asks the GetPlace service for anything newer than the cached version,
 * and a reply with code "0" overwrites placeInfo and is saved back to the store. Results pass
 * through fields on the HospitalDetail it holds (placeInfo, resultCode, message, version), not
 * through the return value. onPreExecute shows progress dialog 0; onPostExecute removes it and
 * either shows dialog 3 or fills the views, hiding the layout of each empty field.
 */
package com.tordalix.CDTravel.hospital;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.tordalix.CDTravel.Carousel;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import app.imageloader.ImageLoader;
import model.CommentInfo;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * The HospitalDetail must already hold a non-null placeInfo, a context and a detailMap with an
 * "Id" entry before execute is called, because loadDetail reads them off the UI thread.
 */
final class HospitalDetailTask extends AsyncTask
{
	final HospitalDetail detail;

	private HospitalDetailTask(HospitalDetail paramTapDetail) {
		this.detail = paramTapDetail; }

	/**
	 * The byte argument is ignored; only the private constructor's assignment takes place.
	 */
	HospitalDetailTask(HospitalDetail paramTapDetail, byte b) {
		this(paramTapDetail);
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return loadDetail();
	}

	@Override
	protected final void onPostExecute(Object arg1)
	{
		String strMessage = (String) arg1;
		// Dialog 0 is the one shown in onPreExecute, and it is removed before either branch so it
		// never stays over the result or the error dialog.
		this.detail.removeDialog(0);

		// Only codes "0" and "98" fill the screen; any other code shows dialog 3 instead. When the
		// service call fails, resultCode is "98" for a cached hospital, or message is the network error.
		if ((!detail.resultCode.trim().equals("0")) && (!detail.resultCode.trim().equals("98")))
		{
			detail.showDialog(3);
		}
		else
		{
			new Carousel();
			// Collects pic1 to pic5 in order and skips null or blank ones, so pic1 blank with pic2
			// and pic4 set gives a list of two URLs.
			List<String> imgs = new ArrayList<String>();
			if ((detail.placeInfo.getPic1() != null) && (!detail.placeInfo.getPic1().trim().equals("")))
				imgs.add(detail.placeInfo.getPic1());
			if ((detail.placeInfo.getPic2() != null) && (!detail.placeInfo.getPic2().trim().equals("")))
				imgs.add(detail.placeInfo.getPic2());
			if ((detail.placeInfo.getPic3() != null) && (!detail.placeInfo.getPic3().trim().equals("")))
				imgs.add(detail.placeInfo.getPic3());
			if ((detail.placeInfo.getPic4() != null) && (!detail.placeInfo.getPic4().trim().equals("")))
				imgs.add(detail.placeInfo.getPic4());
      if ((detail.placeInfo.getPic5() != null) && (!detail.placeInfo.getPic5().trim().equals("")))
        imgs.add(detail.placeInfo.getPic5());
			// With no picture, the image view gets neither an image nor a click listener.
			if (imgs.size() != 0)
			{
				ImageLoader.display(detail.placeInfo.getPic1(), detail.imageView, null, Integer.valueOf(0));

				// The collected list goes to PicClickListener, which opens the picture viewer with
				// it.
				this.detail.imageView.setOnClickListener(new PicClickListener(this, imgs));
			}

			if ((detail.placeInfo.getDesc() != null) && (!detail.placeInfo.getDesc().equals("")))
			{
				this.detail.infoText.setText(CommonUtils.passThrough(detail.placeInfo.getDesc()));

				// The description is converted to half-width characters and prefixed with two
				// ideographic spaces, so its first line starts indented.
				this.detail.infoText.setText("　　" + CommonUtils.toHalfWidth(detail.placeInfo.getDesc()));
			}
			else
			{
				this.detail.audioLayout.setVisibility(View.GONE);
			}

			// The address, phone, traffic and web fields follow one rule: a null or empty value
			// hides that field's whole layout, and any other value goes into its text view. Only
			// the traffic text is converted to half-width. Unlike the pictures these values are
			// not trimmed, so a value made only of spaces is still shown.
			if ((detail.placeInfo.getAddr() != null) && (!detail.placeInfo.getAddr().equals("")))
			{
				this.detail.addressText.setText(detail.placeInfo.getAddr());
			}
			else
			{
				this.detail.addressLayout.setVisibility(View.GONE);
			}

			if ((detail.placeInfo.getTel() != null) && (!detail.placeInfo.getTel().equals("")))
			{
				this.detail.phoneText.setText(detail.placeInfo.getTel());
			}
			else
			{
				this.detail.phoneLayout.setVisibility(View.GONE);
			}

			if ((detail.placeInfo.getTraffic() != null) && (!detail.placeInfo.getTraffic().equals("")))
			{
				this.detail.accountText.setText(CommonUtils.toHalfWidth(detail.placeInfo.getTraffic()));
			}
			else
			{
				this.detail.accountLayout.setVisibility(View.GONE);
			}

			if ((detail.placeInfo.getUrl() != null) && (!detail.placeInfo.getUrl().equals("")))
			{
				this.detail.netText.setText(detail.placeInfo.getUrl());
			}
			else
			{
				this.detail.netLayout.setVisibility(View.GONE);
			}

			detail.placeInfo.getComments();
		}

		super.onPostExecute(strMessage);
	}

	@Override
	protected final void onPreExecute()
	{
		// Progress dialog 0 stays up until onPostExecute removes it.
		this.detail.showDialog(0);
		super.onPreExecute();
	}

	private String loadDetail() {
		// A new store is opened on each run and kept in detail.loader, which the rest of this
		// method uses for both lookups and the save.
		this.detail.loader = new db.HospitalStore(this.detail.context);
		// The cached hospital row fills placeInfo, so code 98 can show it.
		Cursor cursor = detail.loader.findHospital((String)this.detail.detailMap.get("Id"));
		// An empty cursor leaves placeInfo as it was. The later fallbacks then see a count of 0
		// and set the network error message instead of code 98.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();

			this.detail.placeInfo.setId(cursor.getString(cursor.getColumnIndex("Id")));
			this.detail.placeInfo.setName(cursor.getString(cursor.getColumnIndex("Name")));
			this.detail.placeInfo.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
			this.detail.placeInfo.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
			this.detail.placeInfo.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));
			this.detail.placeInfo.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
			this.detail.placeInfo.setPackingNum(cursor.getString(cursor.getColumnIndex("PackingNum")));
			this.detail.placeInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
			this.detail.placeInfo.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
			this.detail.placeInfo.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
			this.detail.placeInfo.setTraffic(cursor.getString(cursor.getColumnIndex("Traffic")));
			this.detail.placeInfo.setType(cursor.getString(cursor.getColumnIndex("Type")));
			this.detail.placeInfo.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
			this.detail.placeInfo.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
			this.detail.placeInfo.setOpenUtc(cursor.getString(cursor.getColumnIndex("OpenUtc")));
			this.detail.placeInfo.setOffUtc(cursor.getString(cursor.getColumnIndex("OffUtc")));
			this.detail.placeInfo.setFee(cursor.getString(cursor.getColumnIndex("Fee")));
			this.detail.placeInfo.setRank(cursor.getString(cursor.getColumnIndex("Rank")));
			this.detail.placeInfo.setBelongArea(cursor.getString(cursor.getColumnIndex("BelongArea")));
			this.detail.placeInfo.setTaste(cursor.getString(cursor.getColumnIndex("Taste")));
			this.detail.placeInfo.setAtmosphere(cursor.getString(cursor.getColumnIndex("Atmosphere")));
			this.detail.placeInfo.setRoomNum(cursor.getString(cursor.getColumnIndex("RoomNum")));
			this.detail.placeInfo.setBedNum(cursor.getString(cursor.getColumnIndex("BedNum")));
			this.detail.placeInfo.setVideoUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
			this.detail.placeInfo.setAudioUrl(cursor.getString(cursor.getColumnIndex("AudioUrl")));
			this.detail.placeInfo.setHolidays(cursor.getString(cursor.getColumnIndex("Holidays")));
			this.detail.placeInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
			this.detail.placeInfo.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));

			this.detail.placeInfo.setPic1(cursor.getString(cursor.getColumnIndex("pic1")));
			this.detail.placeInfo.setPic2(cursor.getString(cursor.getColumnIndex("pic2")));
			this.detail.placeInfo.setPic3(cursor.getString(cursor.getColumnIndex("pic3")));
			this.detail.placeInfo.setPic4(cursor.getString(cursor.getColumnIndex("pic4")));
			this.detail.placeInfo.setPic5(cursor.getString(cursor.getColumnIndex("pic5")));
      this.detail.placeInfo.setBonus(cursor.getString(cursor.getColumnIndex("Bouns")));

			// The cached version is kept so the service call below can send it.
			this.detail.placeInfo.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
		}

		List<CommentInfo> items = new ArrayList<CommentInfo>();

		// The cached comments are read here. Their rows go into items, and
		// items becomes the comment list when the server returns nothing newer.
		Cursor commentCursor = this.detail.loader.findHospitalComments((String)this.detail.detailMap.get("Id"));
		// Rows are read from first to last, so items keeps the store's order. An empty cursor
		// leaves items empty, and placeInfo still receives that empty list.
		if (commentCursor.getCount() > 0)
		{
			commentCursor.moveToFirst();
			while (!commentCursor.isAfterLast())
			{
				CommentInfo commentInfo = new CommentInfo();
				commentInfo.setId(commentCursor.getString(commentCursor.getColumnIndex("Id")));
				commentInfo.setGrade(commentCursor.getString(commentCursor.getColumnIndex("Grade")));
				commentInfo.setContent(commentCursor.getString(commentCursor.getColumnIndex("CommentContext")));
				commentInfo.setUserName(commentCursor.getString(commentCursor.getColumnIndex("UserName")));

				items.add(commentInfo);

				commentCursor.moveToNext();
			}
		}

		this.detail.placeInfo.setComments(items);

		commentCursor.close();

		this.detail.version = this.detail.placeInfo.getVersion();

		// A null or blank version is sent as "-1"; any other value goes to the service unchanged.
		if ((this.detail.version == null) || (this.detail.version.trim().equals("")))
		{
			this.detail.version = "-1";
		}

		String result = "";

		// The request sends the version and the hospital Id, under the key PlaceId, to GetPlace.
		HashMap params = new HashMap();
		params.put("Version", this.detail.version);
		params.put("PlaceId", (String)this.detail.detailMap.get("Id"));
		try
		{
			// A throw here skips all parsing and goes straight to the outer catch.
			result = TravelSoapClient.callService(this.detail.context, "GetPlace", params);

			CommonUtils.doNothing();

			try
			{
				Element rootElement = CommonUtils.parseXmlRoot(result);
				if (rootElement != null)
				{
					// Code and Result are copied before the code is checked, so every parsed reply
					// leaves its code for onPostExecute. Only "0" goes on to overwrite placeInfo;
					// any other code keeps the cached values.
					this.detail.resultCode = rootElement.elementText("Code");
					this.detail.message = rootElement.elementText("Result");

					if (this.detail.resultCode.trim().equals("0"))
					{
						try
						{
							// Every field read from Result replaces the cached value, with null
							// where the element is absent, since dom4j's elementText returns null
							// for a missing child.
							Element rstElement = rootElement.element("Result");

							this.detail.placeInfo.setId(rstElement.elementText("Id"));

							this.detail.placeInfo.setId(rstElement.elementText("Id"));
							this.detail.placeInfo.setName(rstElement.elementText("Name"));
							this.detail.placeInfo.setUrl(rstElement.elementText("Url"));
							this.detail.placeInfo.setTel(rstElement.elementText("Tel"));
							this.detail.placeInfo.setAddr(rstElement.elementText("Addr"));
							this.detail.placeInfo.setTags(rstElement.elementText("Tags"));
							this.detail.placeInfo.setPackingNum(rstElement.elementText("PackingNum"));
							this.detail.placeInfo.setEmail(rstElement.elementText("Email"));
							this.detail.placeInfo.setZipCode(rstElement.elementText("ZipCode"));
							this.detail.placeInfo.setFax(rstElement.elementText("Fax"));
							this.detail.placeInfo.setTraffic(rstElement.elementText("Traffic"));
							this.detail.placeInfo.setType(rstElement.elementText("Type"));
							this.detail.placeInfo.setLatitude(rstElement.elementText("Latitude"));
							this.detail.placeInfo.setLongitude(rstElement.elementText("Longitude"));
							this.detail.placeInfo.setOpenUtc(rstElement.elementText("OpenUtc"));
							this.detail.placeInfo.setOffUtc(rstElement.elementText("OffUtc"));
							this.detail.placeInfo.setFee(rstElement.elementText("Fee"));
							this.detail.placeInfo.setRank(rstElement.elementText("Rank"));
							this.detail.placeInfo.setBelongArea(rstElement.elementText("BelongArea"));
							this.detail.placeInfo.setTaste(rstElement.elementText("Taste"));
							this.detail.placeInfo.setAtmosphere(rstElement.elementText("Atmosphere"));
							this.detail.placeInfo.setRoomNum(rstElement.elementText("RoomNum"));
							this.detail.placeInfo.setBedNum(rstElement.elementText("BedNum"));
							this.detail.placeInfo.setVideoUrl(rstElement.elementText("VedioUrl"));
							this.detail.placeInfo.setAudioUrl(rstElement.elementText("AudioUrl"));
							this.detail.placeInfo.setHolidays(rstElement.elementText("Holidays"));
							this.detail.placeInfo.setSubject(rstElement.elementText("Subject"));
							this.detail.placeInfo.setDesc(rstElement.elementText("Desc"));
              this.detail.placeInfo.setBonus(rstElement.elementText("Bouns"));
							this.detail.placeInfo.setVersion(rstElement.elementText("Version"));

							List<String> picList = new ArrayList<String>();

							// A missing Pics or Comments element makes the lookup below throw. The
							// catch at the end of this block then stops the parse: fields already
							// set keep their new values, nothing is saved, and resultCode stays
							// "0".
							Element picsElement = rstElement.element("Pics");

							Iterator picIterator = picsElement.elementIterator("Pic");

							while (picIterator.hasNext())
							{
								Element picElement = (Element)picIterator.next();
								picList.add(picElement.getText());
							}

							// Each picture is set in its own try, so a short list fails only at
							// the missing indexes. With two Pic elements, pic1 and pic2 take the
							// new URLs and pic3 to pic5 keep whatever the cache row gave them.
							try
							{
								this.detail.placeInfo.setPic1((String)picList.get(0));
							} catch (Exception localException6) {
							}
							try {
								this.detail.placeInfo.setPic2((String)picList.get(1));
							}
							catch (Exception localException7)
							{
							}
							try {
								this.detail.placeInfo.setPic3((String)picList.get(2));
							} catch (Exception localException8) {
							}
							try {
								this.detail.placeInfo.setPic4((String)picList.get(3));
							} catch (Exception localException9) {
							}
							try {
								this.detail.placeInfo.setPic5((String)picList.get(4));
							}
							catch (Exception localException10)
							{
							}

							// The server's comments, in reply order, replace the cached list on
							// placeInfo.
							List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();

							Element commentsElement = rstElement.element("Comments");

							Iterator commentIterator = commentsElement.elementIterator("Comment");

							while (commentIterator.hasNext())
							{
								Element commentElement = (Element)commentIterator.next();

								CommentInfo commentInfo = new CommentInfo();
								commentInfo.setId(commentElement.elementText("Id"));
								commentInfo.setGrade(commentElement.elementText("Grade"));
								commentInfo.setContent(commentElement.elementText("CommentContext"));
								commentInfo.setUserName(commentElement.elementText("UserName"));

								items.add(commentInfo);
								commentInfos.add(commentInfo);
							}

							this.detail.placeInfo.setComments(commentInfos);

							// The merged placeInfo (server fields plus any cached pictures kept
							// above) is written back to the store, and then the store is closed.
							this.detail.loader.saveHospital(this.detail.placeInfo);
							this.detail.loader.close();

						}
						catch (Exception localException1)
						{
						}
					}
					else if (this.detail.resultCode.trim().equals("98"));
				}
				else if (cursor.getCount() > 0)
				{
					// An empty or null reply: the cached hospital is shown as "98".
					this.detail.resultCode = "98";
				}
				else
				{
					this.detail.message = this.detail.getString(R.string.log_3gerror);
				}
			}
			catch (Exception e)
			{
				// A parse failure is only printed; resultCode and message are left as they were.
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The call failed: the cached hospital is shown as "98", or else the network error.
			if (cursor.getCount() > 0)
			{
				this.detail.resultCode = "98";
			}
			else
			{
				this.detail.message = this.detail.getString(R.string.log_3gerror);
			}
		}
		// The raw response is returned; onPostExecute works from the resultCode instead of this string.
		return result;
	}
}
