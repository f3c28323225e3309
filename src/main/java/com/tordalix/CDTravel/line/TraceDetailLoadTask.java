/*
 * Fills the TraceDetail screen with one route and its day-by-day stops. onPreExecute shows dialog
 * 0. doInBackground reads the route and its schemes from detail.store, asks the GetTrace service
 * for a copy and saves that copy when the reply code is "0". onPostExecute removes dialog 0 and
 * inflates one row per stop plus a tag row per day. The methods share state only through fields on
 * detail: trace, version, resultCode, message and store, with the route Id read from detail.info
 * under "Id".
 */
package com.tordalix.CDTravel.line;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.TripScheme;
import net2.TravelSoapClient;

import org.dom4j.Element;

/**
 * 加载数据 读取线路详细信息
 *
 */
final class TraceDetailLoadTask extends AsyncTask {
    /**
     * TraceDetail上下文对象
     */
    final TraceDetail detail;

    TraceDetailLoadTask(TraceDetail traceDetail) {
        this.detail = traceDetail;
    }

    /**
     * The byte argument is not read; this behaves like the one-argument constructor.
     */
    TraceDetailLoadTask(TraceDetail traceDetail, byte b) {
        this(traceDetail);
    }

    /**
     * 加载数据 读取线路详细信息
     */
    private String loadTraceDetail() {
        // 读取数据
        Cursor temp = this.detail.store.queryById((String) this.detail.info.get("Id"));
        // Header fields are copied only when the store has the route; otherwise trace keeps its
        // current values, and temp's count later decides the offline fallback.
        if (temp.getCount() > 0) {
            temp.moveToFirst();
            this.detail.trace.setId(temp.getString(temp.getColumnIndex("Id")));
            this.detail.trace.setName(temp.getString(temp.getColumnIndex("Name")));
            this.detail.trace.setType(temp.getString(temp.getColumnIndex("Type")));
            this.detail.trace.setRemark(temp.getString(temp.getColumnIndex("Comment")));
            this.detail.trace.setVersion(temp.getString(temp.getColumnIndex("Version")));
        }
        // 读取线路详细数据
        List<Object> list = new ArrayList<Object>();
        // Entries mix String day markers with TripScheme stops: the list always starts with the
        // marker "1", and a marker holding the SeqNo is added whenever a stop's SeqNo differs from
        // the one before it. For SeqNo values 1, 1, 2 the list becomes ["1", A, B, "2", C].
        list.add("1");
        // i is kept equal to the index the current stop will take, so list.get(i - 1) is the entry
        // just before it; adding a marker moves i on by one more.
        int i = 0;
        Cursor cursor = this.detail.store.querySchemesByTraceId((String) this.detail.info.get("Id"));
        TripScheme trip = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                i++;
                trip = new TripScheme();
                trip.setId(cursor.getString(cursor.getColumnIndex("Id")));
                trip.setSAreaId(cursor.getString(cursor.getColumnIndex("SAreaId")));
                trip.setSAreaName(cursor.getString(cursor.getColumnIndex("SAreaName")));
                trip.setComment(cursor.getString(cursor.getColumnIndex("Comment")));
                trip.setBizType(cursor.getString(cursor.getColumnIndex("BizType")));
                trip.setStartUtc(cursor.getString(cursor.getColumnIndex("StartUtc")));
                trip.setEndUtc(cursor.getString(cursor.getColumnIndex("EndUtc")));
                trip.setSeqNo(cursor.getString(cursor.getColumnIndex("SeqNo")));
                try {
                    // For the first stop the entry before it is the "1" marker, so the cast throws
                    // and that stop goes under day 1 whatever its SeqNo.
                    if (!((TripScheme) list.get(i - 1)).getSeqNo().equals(trip.getSeqNo())) {
                        i++;
                        list.add(trip.getSeqNo());
                    }
                } catch (Exception e) {
                    // 前一项为天数标记时跳过
                }
                list.add(trip);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Set even when the cursor is empty, so trace then holds just ["1"], which onPostExecute
        // treats as having no schedule.
        this.detail.trace.setEntries(list);

        this.detail.version = this.detail.trace.getVersion();
        // A missing or blank stored version is sent to GetTrace as "-1"; the same value stays in
        // detail.version.
        if (this.detail.version == null || this.detail.version.trim().equals("")) {
            this.detail.version = "-1";
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Version", this.detail.version);
        map.put("TrackId", (String) this.detail.info.get("Id"));
        String xml = "";
        try {
            // A network failure leaves xml as "". With a locally stored trace it sets resultCode to
            // "98", so that trace is shown; without one it sets the network error message.
            xml = TravelSoapClient.callService(this.detail.context, "GetTrace", map);
            CommonUtils.doNothing();
            Element root = null;
            try {
                root = CommonUtils.parseXmlRoot(xml);
                if (root != null) {
                    // Code and Result are read before the success check, so on a non-zero code
                    // message holds the reply's Result text.
                    this.detail.resultCode = root.elementText("Code");
                    this.detail.message = root.elementText("Result");
                    if (this.detail.resultCode.trim().equals("0")) {
                        Element temp_data;

                        try {
                            temp_data = root.element("Result");
                            this.detail.trace.setId(temp_data.elementText("Id"));
                            this.detail.trace.setName(temp_data.elementText("Name"));
                            this.detail.trace.setType(temp_data.elementText("Type"));
                            this.detail.trace.setRemark(temp_data.elementText("Comment"));
                            this.detail.trace.setVersion(temp_data.elementText("Version"));
                            // The reply's Schemes are grouped into day markers the same way as the
                            // stored rows, with j tracking the index as i does above.
                            List<Object> trackList = new ArrayList<Object>();
                            trackList.add("1");
                            int j = 0;
                            Element results = temp_data.element("Schemes");
                            for (Iterator<?> iter = results.elementIterator("Scheme"); iter.hasNext(); ) {
                                j++;
                                Element element = (Element) iter.next();
                                trip = new TripScheme();
                                trip.setSeqNo(element.elementText("SeqNo"));
                                trip.setId(element.elementText("Id"));
                                trip.setSAreaId(element.elementText("SAreaId"));
                                trip.setSAreaName(element.elementText("SAreaName"));
                                trip.setComment(element.elementText("Comment"));
                                trip.setBizType(element.elementText("BizType"));
                                trip.setStartUtc(element.elementText("StartUtc"));
                                trip.setEndUtc(element.elementText("EndUtc"));
                                try {
                                    if (!((TripScheme) trackList.get(j - 1)).getSeqNo().equals(trip.getSeqNo())) {
                                        j++;
                                        trackList.add(trip.getSeqNo());
                                    }
                                } catch (Exception e) {
                                    // 前一项为天数标记时跳过
                                }
                                trackList.add(trip);
                            }
                            this.detail.trace.setEntries(trackList);
                            // The save is reached only after every field and scheme was read, so a
                            // reply that fails to parse leaves the stored copy as it was.
                            this.detail.store.saveTrace(this.detail.trace);
                        } catch (Exception e1) {
                            // 解析失败时保留本地数据
                        }
                    } else {
                        // Any code other than "0" or "98" calls showDialog(3) here, and
                        // onPostExecute calls it again for the same codes.
                        if (!this.detail.resultCode.trim().equals("98")) {
                            this.detail.showDialog(3);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (temp.getCount() > 0) {
                this.detail.resultCode = "98";
            } else {
                this.detail.message = this.detail.getString(R.string.log_3gerror);
            }
        }
        // Closed after the save and after the fallback reads temp's count, so every store use in
        // this method comes before it.
        this.detail.store.close();
        // The XML goes to onPostExecute but is not read there; the outcome travels through the
        // fields on detail.
        return xml;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // 加载线路数据
        return loadTraceDetail();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialog 0 comes from onPreExecute and is removed whatever the outcome.
        this.detail.removeDialog(0);
        // resultCode "98" renders like "0", using whatever trace data is already loaded.
        if (this.detail.resultCode.trim().equals("0") || this.detail.resultCode.trim().equals("98")) {
            // 设置线路基本信息到界面中
            this.detail.infoText.setText(CommonUtils.passThrough(this.detail.trace.getRemark()));
            // 设置该线路的每日安排
            LinearLayout scheduleLayout = (LinearLayout) this.detail.findViewById(R.id.lineTime);
            if (this.detail.trace.getEntries() != null) {
                // A size of 1 means only the leading "1" marker with no stops, so the schedule
                // stays empty.
                if (this.detail.trace.getEntries().size() > 1) {
                    for (int i = 0; i < this.detail.trace.getEntries().size(); i++) {
                        View item = null;
                        try {
                            // Day markers are Strings, so this cast throws for them and the catch
                            // builds the day tag row instead; for the marker "2" the tag reads
                            // 第2天.
                            final TripScheme scheme = (TripScheme) this.detail.trace.getEntries().get(i);
                            item = ((Activity) this.detail.context).getLayoutInflater().inflate(R.layout.road_plan_item, null, false);

                            TextView sareaName = (TextView) item.findViewById(R.id.txt1);
                            TextView startTime = (TextView) item.findViewById(R.id.txt2);
                            TextView endTime = (TextView) item.findViewById(R.id.txt3);

                            sareaName.setText(scheme.getSAreaName());
                            startTime.setText(scheme.getStartUtc());
                            endTime.setText(scheme.getEndUtc());

                            Button viewBtn = (Button) item.findViewById(R.id.btn_view);
                            // Each row's button gets its own listener holding that row's scheme,
                            // which chooses the detail page it opens.
                            viewBtn.setOnClickListener(new TraceDetailItemClickListener(this, scheme));
                        } catch (Exception e) {
                            // 显示第几天
                            item = ((Activity) this.detail.context).getLayoutInflater().inflate(R.layout.road_plan_item_tag, null, false);
                            TextView tag = (TextView) item.findViewById(R.id.txt0);
                            tag.setText("第" + this.detail.trace.getEntries().get(i) + "天");
                        }
                        scheduleLayout.addView(item);
                    }
                }
            }
        } else {
            this.detail.showDialog(3);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts; onPostExecute removes this dialog.
        this.detail.showDialog(0);
        super.onPreExecute();
    }
}
