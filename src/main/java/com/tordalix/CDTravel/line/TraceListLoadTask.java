/*
 * Fetches one page of routes from the GetTraceList service and appends them to TraceList's
 * results. onPreExecute shows dialog 0 for the first page only, and doInBackground makes the
 * network call. onPostExecute runs on the UI thread: it parses the reply, rebuilds the adapter
 * over all results and updates the pull-down view. When a page after the first fails or is
 * cancelled, pageIndex is rolled back by one so the next request asks for that page again.
 */
package com.tordalix.CDTravel.line;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net2.TravelSoapClient;

import org.dom4j.Element;

/**
 * 加载数据，从网络端获取
 *
 */
final class TraceListLoadTask extends AsyncTask {

    /**
     * 线路列表容器类
     */
    final TraceList traceList;

    /**
     * @param traceList
     *            线路列表容器类
     */
    TraceListLoadTask(TraceList traceList) {
        this.traceList = traceList;
    }

    /**
     * @param traceList
     *            线路列表容器类
     */
    TraceListLoadTask(TraceList traceList, byte b) {
        // The byte argument is not read.
        this(traceList);
    }

    /**
     * 加载数据
     */
    private String fetchTraceList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("TrackName", this.traceList.keyword);
        // The route type comes from the value of traceList.common rather than a fixed code.
        map.put("TrackType", this.traceList.common.getValue());
        map.put("TrackSubject", this.traceList.selectedSubject);
        // PageIndex is sent only when there is no keyword, so a keyword search asks for no page
        // number.
        if (this.traceList.keyword == null
                || this.traceList.keyword.equals("")) {
            map.put("PageIndex", String.valueOf(this.traceList.pageIndex));
        }
        String xml = "";

        try {
            xml = TravelSoapClient.callService(this.traceList.context,
                    "GetTraceList", map);
            // On failure the caller receives "", which parseXmlRoot turns into no root, and
            // the error dialog is shown.
            System.out.println(xml);
        } catch (Exception e) {
            // 请求失败时返回空字符串
        }
        return xml;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // 执行加载数据
        return fetchTraceList();
    }

    @Override
    protected void onPostExecute(Object result) {
        String xml = (String) result;
        if (this.traceList.pageIndex == 1)
            // 移除加载进度
            this.traceList.removeDialog(0);
        try {
            Element root = CommonUtils.parseXmlRoot(xml);
            if (root != null) {
                this.traceList.resultCode = root.elementText("Code");
                this.traceList.message = root.elementText("Result");
                if (this.traceList.resultCode.trim().equals("0")) {
                    Element temp_data;
                    Element root_data;
                    temp_data = root.element("Result");
                    // A PageCount that does not parse throws before any route is added, leaving
                    // results unchanged; the catch below only prints it.
                    this.traceList.pageCount = Integer.parseInt(temp_data
                            .elementText("PageCount"));
                    for (Iterator<?> iter = temp_data.elementIterator("List"); iter
                            .hasNext(); ) {
                        root_data = (Element) iter.next();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Id", root_data.elementText("Id"));
                        map.put("Name", root_data.elementText("Name"));
                        this.traceList.results.add(map);
                    }
                    if (this.traceList.results.size() > 0) {
                        // The length only sizes the ArrayAdapter; the elements stay null, and rows
                        // are drawn from results.
                        String[] tempNames = new String[this.traceList.results
                                .size()];
                        this.traceList.pageAdapter = new TraceListAdapter(
                                this.traceList, (Activity) this.traceList.context,
                                tempNames);
                        this.traceList.listView
                                .setAdapter(this.traceList.pageAdapter);
                        this.traceList.pullDownView.setHasMore(true);
                        this.traceList.pullDownView.showFooter();
                        this.traceList.pullDownView.onRefreshComplete();
                        // A total that is not a multiple of 10 hides the footer shown just above:
                        // 23 routes hide it, while 20 keep it.
                        if (this.traceList.results.size() % 10 > 0) {
                            this.traceList.pullDownView.hideFooter();
                        }
                        // Scrolls to the first row of the newest page at 10 rows per page, so page
                        // 3 selects position 20.
                        this.traceList.listView
                                .setSelection((this.traceList.pageIndex - 1) * 10);
                        this.traceList.pullDownView.finishLoadMore();
                    }
                } else {
                    // A failed later page is given back so the next pull asks for it again; page 1
                    // never drops below 1.
                    if (this.traceList.pageIndex > 1) {
                        this.traceList.pageIndex--;
                    }
                    this.traceList.pullDownView.finishLoadMore();
                    this.traceList.showDialog(3);
                    return;
                }
            } else {
                if (this.traceList.pageIndex > 1) {
                    this.traceList.pageIndex--;
                }
                this.traceList.message = this.traceList.getString(R.string.log_3gerror);
                this.traceList.pullDownView.onRefreshComplete();
                this.traceList.pullDownView.finishLoadMore();
                // Removing dialog 3 first makes showDialog build it afresh instead of reusing a
                // cached one.
                this.traceList.removeDialog(3);
                this.traceList.showDialog(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    /**
     * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
     * that a new search replaced leaves the page to the new one.
     */
    @Override
    protected void onCancelled() {
        if (this.traceList.loadTask == this && this.traceList.pageIndex > 1) {
            this.traceList.pageIndex--;
            this.traceList.pullDownView.finishLoadMore();
        }
    }

    @Override
    protected void onPreExecute() {
        // 加载事务执行前的动作-显示加载进度
        if (this.traceList.pageIndex == 1)
            this.traceList.showDialog(0);
        // Only the first page shows dialog 0, matching the page-1 check that removes it in
        // onPostExecute.
        super.onPreExecute();
    }

}
