/*
 * Loads one scenic spot's details in the background and fills the detail screen with them. The
 * background step first reads the stored spot and its comments from the local table into the
 * shared scenicInfo. It then calls the "GetSpot" service with the stored version, and a reply with
 * code "0" overwrites the spot and saves it back to the table. The outcome reaches the UI step
 * through resultCode and message on the detail activity. Dialog 0 is shown before the work and
 * removed after it; codes "0" and "98" render the spot, and any other code shows dialog 3.
 */
package com.tordalix.CDTravel.Scenic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.SportTable;
import app.imageloader.ImageLoader;
import model.CommentInfo;
import model.FilterOption;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class ScenicDetailLoadTask extends AsyncTask
{

    private ScenicDetailLoadTask(ScenicDetail scenicdetail)
    {
        super();
        scenicDetail = scenicdetail;
    }

    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    ScenicDetailLoadTask(ScenicDetail scenicdetail, byte byte0)
    {
        this(scenicdetail);
    }

    /**
     * Runs on the worker thread and returns the raw service reply, or "" when the service call
     * threw before returning. As side effects it sets scenicInfo, version, resultCode and message
     * on scenicDetail, which onPostExecute reads afterwards. The spot id always comes from the
     * "Id" entry of info, which must hold a String or the cast throws.
     */
    private String fetchDetail()
    {
        SportTable sporttable = new SportTable(scenicDetail.context);
        // With no matching row, scenicInfo keeps its prior values, including its Id, and the Id
        // decides the offline fallback below.
        Cursor cursor = sporttable.queryById((String)scenicDetail.info.get("Id"));
        if (cursor.getCount() > 0)
        {
            // Only the first row is read; any further rows for the same id are ignored.
            cursor.moveToFirst();
            scenicDetail.scenicInfo.setId(cursor.getString(cursor.getColumnIndex("Id")));
            scenicDetail.scenicInfo.setName(cursor.getString(cursor.getColumnIndex("Name")));
            scenicDetail.scenicInfo.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
            scenicDetail.scenicInfo.setPhone(cursor.getString(cursor.getColumnIndex("Tel")));
            scenicDetail.scenicInfo.setRegionCode(cursor.getString(cursor.getColumnIndex("AddrCode")));
            scenicDetail.scenicInfo.setAddress(cursor.getString(cursor.getColumnIndex("Addr")));
            scenicDetail.scenicInfo.setTag(cursor.getString(cursor.getColumnIndex("Tags")));
            scenicDetail.scenicInfo.setPackingNum(cursor.getString(cursor.getColumnIndex("PackingNum")));
            scenicDetail.scenicInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
            scenicDetail.scenicInfo.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
            scenicDetail.scenicInfo.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
            scenicDetail.scenicInfo.setTraffic(cursor.getString(cursor.getColumnIndex("Traffic")));
            scenicDetail.scenicInfo.setType(cursor.getString(cursor.getColumnIndex("Type")));
            scenicDetail.scenicInfo.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
            scenicDetail.scenicInfo.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
            scenicDetail.scenicInfo.setStartTime(cursor.getString(cursor.getColumnIndex("OpenUtc")));
            scenicDetail.scenicInfo.setEndTime(cursor.getString(cursor.getColumnIndex("OffUtc")));
            scenicDetail.scenicInfo.setPrice(cursor.getString(cursor.getColumnIndex("Fee")));
            scenicDetail.scenicInfo.setRank(cursor.getString(cursor.getColumnIndex("Rank")));
            scenicDetail.scenicInfo.setBelongArea(cursor.getString(cursor.getColumnIndex("BelongArea")));
            scenicDetail.scenicInfo.setTaste(cursor.getString(cursor.getColumnIndex("Taste")));
            scenicDetail.scenicInfo.setAtmosphere(cursor.getString(cursor.getColumnIndex("Atmosphere")));
            scenicDetail.scenicInfo.setRoomNum(cursor.getString(cursor.getColumnIndex("RoomNum")));
            scenicDetail.scenicInfo.setBedNum(cursor.getString(cursor.getColumnIndex("BedNum")));
            // The stored column is spelled "VedioUrl"; it fills the same videoUrl field that the
            // service's "HasVedio" value fills below.
            scenicDetail.scenicInfo.setVideoUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
            scenicDetail.scenicInfo.setAudioUrl(cursor.getString(cursor.getColumnIndex("AudioUrl")));
            scenicDetail.scenicInfo.setHolidays(cursor.getString(cursor.getColumnIndex("Holidays")));
            scenicDetail.scenicInfo.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
            scenicDetail.scenicInfo.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
            scenicDetail.scenicInfo.setPic1(cursor.getString(cursor.getColumnIndex("pic1")));
            scenicDetail.scenicInfo.setPic2(cursor.getString(cursor.getColumnIndex("pic2")));
            scenicDetail.scenicInfo.setPic3(cursor.getString(cursor.getColumnIndex("pic3")));
            scenicDetail.scenicInfo.setPic4(cursor.getString(cursor.getColumnIndex("pic4")));
            scenicDetail.scenicInfo.setPic5(cursor.getString(cursor.getColumnIndex("pic5")));
            // Column "Bouns" fills the bonus value, which onPostExecute also adds to the image
            // list.
            scenicDetail.scenicInfo.setBonus(cursor.getString(cursor.getColumnIndex("Bouns")));
            scenicDetail.scenicInfo.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
            scenicDetail.scenicInfo.setCommentNum(cursor.getString(cursor.getColumnIndex("CommentNum")));
        }
        cursor.close();
        // Comment list built fresh on each run, so stored comments from an earlier run are not
        // carried over.
        ArrayList arraylist = new ArrayList();
        cursor = sporttable.queryCommentsById((String)scenicDetail.info.get("Id"));
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Walks every stored comment row in cursor order, one CommentInfo per row.
            for (; !cursor.isAfterLast(); cursor.moveToNext())
            {
                CommentInfo commentinfo = new CommentInfo();
                commentinfo.setId(cursor.getString(cursor.getColumnIndex("Id")));
                commentinfo.setGrade(cursor.getString(cursor.getColumnIndex("Grade")));
                commentinfo.setContent(cursor.getString(cursor.getColumnIndex("CommentContext")));
                commentinfo.setCreateUtc(cursor.getString(cursor.getColumnIndex("CreateUtc")));
                commentinfo.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                arraylist.add(commentinfo);
            }

        }
        cursor.close();
        scenicDetail.scenicInfo.setComments(arraylist);
        // The stored version, or "-1" when it is null or blank, is sent as the "Version"
        // parameter; for example, a stored version of "  " is sent as "-1".
        scenicDetail.version = scenicDetail.scenicInfo.getVersion();
        if (scenicDetail.version == null || scenicDetail.version.trim().equals(""))
            scenicDetail.version = "-1";
        CommonUtils.doNothing();
        // Request parameters: the version chosen above and the spot id under "SAreaId".
        HashMap hashmap = new HashMap();
        hashmap.put("Version", scenicDetail.version);
        hashmap.put("SAreaId", (String)scenicDetail.info.get("Id"));
        String s = "";
label0:
        {
            Element element;
            try
            {
                // Blocking network call on the worker thread. A throw here goes to the outer
                // catch, while parse and field errors go to the inner one.
                s = TravelSoapClient.callService(scenicDetail.context, "GetSpot", hashmap);
                System.out.println(s);
                try
                {
                    element = CommonUtils.parseXmlRoot(s);
                    // An empty, null or unparsable reply shows the stored spot (its Id was read
                    // from the cursor) as "98"; without one, dialog 3 gives the network error.
                    if (element == null)
                    {
                        if (scenicDetail.scenicInfo.getId() != null)
                            scenicDetail.resultCode = "98";
                        else
                            scenicDetail.message = scenicDetail.getString(R.string.log_3gerror);
                        break label0;
                    }
                    // dom4j's elementText returns null for a missing child. A reply without a Code
                    // element therefore sets resultCode to null, and the trim below throws into
                    // the inner catch.
                    scenicDetail.resultCode = element.elementText("Code");
                    scenicDetail.message = element.elementText("Result");
                    // only code "0" carries new data to store
                    if (!scenicDetail.resultCode.trim().equals("0"))
                    {
                        scenicDetail.resultCode.trim().equals("98");
                        break label0;
                    }
                }
                catch (Exception exception1)
                {
                    // Parse or field errors leave resultCode and message at whatever was last
                    // assigned, and nothing is saved.
                    exception1.printStackTrace();
                    break label0;
                }
            }
            catch (Exception exception)
            {
                // When the service call itself throws, the same holds as for an empty reply.
                if (scenicDetail.scenicInfo.getId() != null)
                    scenicDetail.resultCode = "98";
                else
                    scenicDetail.message = scenicDetail.getString(R.string.log_3gerror);
                break label0;
            }
            // Reached only for code "0": the Result element replaces the spot's fields, then the
            // record is saved. A failure inside, such as a missing Pics or Comments element, skips
            // the remaining fields and the save. scenicInfo is then left partly updated while
            // resultCode stays "0".
            try
            {
                Element element1 = element.element("Result");
                scenicDetail.scenicInfo.setId(element1.elementText("Id"));
                scenicDetail.scenicInfo.setId(element1.elementText("Id"));
                scenicDetail.scenicInfo.setName(element1.elementText("Name"));
                scenicDetail.scenicInfo.setUrl(element1.elementText("Url"));
                scenicDetail.scenicInfo.setPhone(element1.elementText("Tel"));
                scenicDetail.scenicInfo.setRegionCode(element1.elementText("AddrCode"));
                scenicDetail.scenicInfo.setAddress(element1.elementText("Addr"));
                scenicDetail.scenicInfo.setTag(element1.elementText("Tags"));
                scenicDetail.scenicInfo.setPackingNum(element1.elementText("PackingNum"));
                scenicDetail.scenicInfo.setEmail(element1.elementText("Email"));
                scenicDetail.scenicInfo.setZipCode(element1.elementText("ZipCode"));
                scenicDetail.scenicInfo.setFax(element1.elementText("Fax"));
                scenicDetail.scenicInfo.setTraffic(element1.elementText("Traffic"));
                scenicDetail.scenicInfo.setType(element1.elementText("Type"));
                scenicDetail.scenicInfo.setLatitude(element1.elementText("Latitude"));
                scenicDetail.scenicInfo.setLongitude(element1.elementText("Longitude"));
                scenicDetail.scenicInfo.setStartTime(element1.elementText("OpenUtc"));
                scenicDetail.scenicInfo.setEndTime(element1.elementText("OffUtc"));
                scenicDetail.scenicInfo.setPrice(element1.elementText("Fee"));
                scenicDetail.scenicInfo.setRank(element1.elementText("Rank"));
                scenicDetail.scenicInfo.setBelongArea(element1.elementText("BelongArea"));
                scenicDetail.scenicInfo.setTaste(element1.elementText("Taste"));
                scenicDetail.scenicInfo.setAtmosphere(element1.elementText("Atmosphere"));
                scenicDetail.scenicInfo.setRoomNum(element1.elementText("RoomNum"));
                scenicDetail.scenicInfo.setBedNum(element1.elementText("BedNum"));
                // onPostExecute compares the value stored as videoUrl with "1", and only that
                // value keeps the video row visible.
                scenicDetail.scenicInfo.setVideoUrl(element1.elementText("HasVedio"));
                scenicDetail.scenicInfo.setAudioUrl(element1.elementText("AudioUrl"));
                scenicDetail.scenicInfo.setHolidays(element1.elementText("Holidays"));
                scenicDetail.scenicInfo.setSubject(element1.elementText("Subject"));
                scenicDetail.scenicInfo.setDesc(element1.elementText("Desc"));
                scenicDetail.scenicInfo.setBonus(element1.elementText("Bouns"));
                scenicDetail.scenicInfo.setVersion(element1.elementText("Version"));
                scenicDetail.scenicInfo.setCommentNum(element1.elementText("CommentNum"));
                System.out.println(scenicDetail.scenicInfo.getCommentNum());
                ArrayList arraylist1 = new ArrayList();
                // Pic texts are collected in document order. For example, three Pic elements fill
                // pic1 to pic3, while get(3) and get(4) throw and are swallowed.
                Iterator iterator = element1.element("Pics").elementIterator("Pic");
                do
                {
                    if (!iterator.hasNext())
                        break;
                    Element element3 = (Element)iterator.next();
                    arraylist1.add(element3.getText());
                } while (true);
                // slots without a matching picture keep their previous value
                try
                {
                    scenicDetail.scenicInfo.setPic1((String)arraylist1.get(0));
                }
                catch (Exception exception5) { }
                try
                {
                    scenicDetail.scenicInfo.setPic2((String)arraylist1.get(1));
                }
                catch (Exception exception4) { }
                try
                {
                    scenicDetail.scenicInfo.setPic3((String)arraylist1.get(2));
                }
                catch (Exception exception3) { }
                try
                {
                    scenicDetail.scenicInfo.setPic4((String)arraylist1.get(3));
                }
                catch (Exception exception2) { }
                try
                {
                    scenicDetail.scenicInfo.setPic5((String)arraylist1.get(4));
                }
                catch (Exception exception7) { }
                ArrayList arraylist2 = new ArrayList();
                // Comments from the reply replace the stored list entirely, even when the reply
                // holds none.
                for (Iterator iterator1 = element1.element("Comments").elementIterator("Comment"); iterator1.hasNext();)
                {
                    Element element2 = (Element)iterator1.next();
                    CommentInfo commentinfo1 = new CommentInfo();
                    commentinfo1.setId(element2.elementText("Id"));
                    commentinfo1.setGrade(element2.elementText("Grade"));
                    commentinfo1.setContent(element2.elementText("CommentContext"));
                    commentinfo1.setCreateUtc(element2.elementText("CreateUtc"));
                    commentinfo1.setUserName(element2.elementText("UserName"));
                    arraylist.add(commentinfo1);
                    arraylist2.add(commentinfo1);
                }

                scenicDetail.scenicInfo.setComments(arraylist2);
                // Persists the updated spot; reached only when every step above in this try block
                // succeeded.
                sporttable.saveSport(scenicDetail.scenicInfo);
            }
            catch (Exception exception6) { }
        }
        // Each handled failure breaks out of the labelled block instead of returning, so the table
        // is closed on those paths too.
        sporttable.close();
        return s;
    }

    /**
     * Ignores its arguments; the spot to load comes from scenicDetail.info.
     */
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return fetchDetail();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        scenicDetail.removeDialog(0);
        // resultCode must be non-null here; if it was never set this throws.
        if (scenicDetail.resultCode.trim().equals("0") || scenicDetail.resultCode.trim().equals("98"))
        {
            // The gallery list starts at pic2 and ends with the bonus value; pic1 is not included.
            // Null or blank entries are skipped, so pic2 "a", pic3 "" and bonus "b" give [a, b].
            ArrayList arraylist = new ArrayList();
            String s1 = scenicDetail.scenicInfo.getPic2();
            if (s1 != null && !s1.trim().equals(""))
                arraylist.add(scenicDetail.scenicInfo.getPic2());
            String s2 = scenicDetail.scenicInfo.getPic3();
            if (s2 != null && !s2.trim().equals(""))
                arraylist.add(scenicDetail.scenicInfo.getPic3());
            String s3 = scenicDetail.scenicInfo.getPic4();
            if (s3 != null && !s3.trim().equals(""))
                arraylist.add(scenicDetail.scenicInfo.getPic4());
            String s4 = scenicDetail.scenicInfo.getPic5();
            if (s4 != null && !s4.trim().equals(""))
                arraylist.add(scenicDetail.scenicInfo.getPic5());
            String s5 = scenicDetail.scenicInfo.getBonus();
            if (s5 != null && !s5.trim().equals(""))
                arraylist.add(scenicDetail.scenicInfo.getBonus());
            if (arraylist.size() != 0)
            {
                // The header image shows pic2, and a tap opens the whole list; with an empty list
                // the header gets neither.
                ImageLoader.display(scenicDetail.scenicInfo.getPic2(), scenicDetail.imageView, null, Integer.valueOf(0));
                scenicDetail.imageView.setOnClickListener(new ImageListClickListener(this, arraylist));
            }
            // Rank should be an integer string; null or non-numeric text leaves the rank text
            // unset.
            Integer i = null;
            try
            {
                i = Integer.valueOf(scenicDetail.scenicInfo.getRank());
            }
            catch (NumberFormatException numberformatexception) { }
            // Each option's value must parse as an int or parseInt throws. A match sets the rank
            // label, so rank "3" and an option value " 3 " show that option's name. With several
            // equal values, the last match wins.
            for (int j = 0; j < scenicDetail.areaRankList.size(); j++)
            {
                FilterOption filteroption2 = (FilterOption)scenicDetail.areaRankList.get(j);
                int k = Integer.parseInt(filteroption2.getValue().trim());
                if (i != null && k == i.intValue())
                    scenicDetail.roomText.setText(filteroption2.getName());
            }

            // The video row stays only when the value is exactly "1"; null or any other text hides
            // it.
            if (scenicDetail.scenicInfo.getVideoUrl() == null || !"1".equals(scenicDetail.scenicInfo.getVideoUrl()))
                scenicDetail.videoLayout.setVisibility(View.GONE);
            // An empty description hides the audio row. Otherwise the description is converted to
            // half-width and shown with a fixed leading character.
            if (scenicDetail.scenicInfo.getDesc() == null || "".equals(scenicDetail.scenicInfo.getDesc()))
                scenicDetail.mp3Layout.setVisibility(View.GONE);
            else
                scenicDetail.extraText.setText((new StringBuilder("\u3000")).append(CommonUtils.toHalfWidth(scenicDetail.scenicInfo.getDesc())).toString());
            if (scenicDetail.scenicInfo.getAddress() == null || scenicDetail.scenicInfo.getAddress().equals(""))
            {
                scenicDetail.addrLayout.setVisibility(View.GONE);
            } else
            {
                TextView textview8 = scenicDetail.addrText;
                Context context8 = scenicDetail.context;
                textview8.setText(CommonUtils.passThrough(scenicDetail.scenicInfo.getAddress()));
            }
            if (scenicDetail.scenicInfo.getPhone() == null || scenicDetail.scenicInfo.getPhone().equals(""))
            {
                scenicDetail.phoneLayout.setVisibility(View.GONE);
            } else
            {
                TextView textview7 = scenicDetail.telText;
                Context context7 = scenicDetail.context;
                textview7.setText(CommonUtils.passThrough(scenicDetail.scenicInfo.getPhone()));
            }
            TextView textview = scenicDetail.hoursText;
            Context context = scenicDetail.context;
            // Hours always show as start~end. A null start or end is appended as the text "null",
            // so missing times give "null~null".
            textview.setText(CommonUtils.passThrough((new StringBuilder(String.valueOf(scenicDetail.scenicInfo.getStartTime()))).append("~").append(scenicDetail.scenicInfo.getEndTime()).toString()));
            LinearLayout linearlayout = (LinearLayout)scenicDetail.findViewById(R.id.line_Price);
            boolean flag;
            CommentInfo commentinfo;
            // A null, blank or "0" price hides the row with INVISIBLE rather than GONE, so the row
            // keeps its space in the layout.
            if (scenicDetail.scenicInfo.getPrice() == null || scenicDetail.scenicInfo.getPrice().trim().equals("") || scenicDetail.scenicInfo.getPrice().trim().equals("0"))
            {
                linearlayout.setVisibility(View.INVISIBLE);
            } else
            {
                linearlayout.setVisibility(View.VISIBLE);
                TextView textview6 = scenicDetail.priceText;
                Context context6 = scenicDetail.context;
                textview6.setText(CommonUtils.passThrough(scenicDetail.scenicInfo.getPrice()));
            }
            // The traffic text goes through the same half-width conversion as the description.
            if (scenicDetail.scenicInfo.getTraffic() == null || scenicDetail.scenicInfo.getTraffic().equals(""))
                scenicDetail.acctLayout.setVisibility(View.GONE);
            else
                scenicDetail.acctText.setText(CommonUtils.toHalfWidth(scenicDetail.scenicInfo.getTraffic()));
            if (scenicDetail.scenicInfo.getUrl() == null || scenicDetail.scenicInfo.getUrl().equals(""))
            {
                scenicDetail.netLayout.setVisibility(View.GONE);
            } else
            {
                TextView textview4 = scenicDetail.netText;
                Context context2 = scenicDetail.context;
                textview4.setText(CommonUtils.passThrough(scenicDetail.scenicInfo.getUrl()));
            }
            // Only the first comment is shown, with the spot's commentNum as its count label; an
            // empty list shows a placeholder layout instead.
            if (scenicDetail.scenicInfo.getComments().size() > 0)
                flag = true;
            else
                flag = false;
            if (flag)
                commentinfo = (CommentInfo)scenicDetail.scenicInfo.getComments().get(0);
            else
                commentinfo = null;
            if (commentinfo != null)
            {
                String s8 = commentinfo.getUserName();
                LinearLayout linearlayout1 = (LinearLayout)((Activity)scenicDetail.context).getLayoutInflater().inflate(R.layout.detail_comment, null, false);
                // A null or blank user name is replaced by a fixed placeholder string.
                if (s8 == null || s8.trim().equals(""))
                    s8 = "\u533F\u540D";
                ((TextView)linearlayout1.findViewById(R.id.grade_name)).setText(s8);
                // A null or non-numeric grade throws inside parseFloat and leaves the rating bar
                // at its layout default.
                try {
                    ((RatingBar)linearlayout1.findViewById(R.id.room)).setRating(Float.parseFloat(commentinfo.getGrade()));
                } catch (RuntimeException e) {
                }
                ((TextView)linearlayout1.findViewById(R.id.create_utc)).setText(commentinfo.getCreateUtc());
                TextView textview14 = (TextView)linearlayout1.findViewById(R.id.grade_num);
                TextView textview1 = (TextView)linearlayout1.findViewById(R.id.grade_content);
                textview14.setText(scenicDetail.scenicInfo.getCommentNum());
                textview1.setText(commentinfo.getContent());
                // Views are appended, so each completed run adds one more comment block to
                // commentLayout.
                scenicDetail.commentLayout.addView(linearlayout1);
            } else
            {
                LinearLayout linearlayout2 = (LinearLayout)((Activity)scenicDetail.context).getLayoutInflater().inflate(R.layout.detail_comment_1, null, false);
                ((TextView)linearlayout2.findViewById(R.id.grade_content)).setText("\u6682\u65E0\u8BC4\u8BBA");
                scenicDetail.commentLayout.addView(linearlayout2);
            }
        } else
        {
            // Any code other than "0" or "98", with resultCode set, ends up here.
            scenicDetail.showDialog(3);
        }
        super.onPostExecute(s);
    }

    @Override
    protected final void onPreExecute()
    {
        // Shown on the UI thread before doInBackground starts; onPostExecute removes the same
        // dialog id.
        scenicDetail.showDialog(0);
        super.onPreExecute();
    }

    /**
     * Shared by fetchDetail and onPostExecute. Apart from the raw reply string, all results pass
     * through this activity's fields.
     */
    final ScenicDetail scenicDetail;
}
