package com.tordalix.CDTravel.wap;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import net2.TravelSoapClient;

import org.dom4j.Element;

/**
 * Gets one page of GetIconList for owner.pageIndex and owner.keyword in the background and appends its rows to
 * owner.items.
 */
final class WapPageLoadTask extends AsyncTask<Object, java.lang.Integer, Object> {
	final WapMain owner;

	//构造方法
	WapPageLoadTask(WapMain activity){
		this.owner = activity;
	}

	//请求图标列表
	private String fetchList(){
		HashMap ht = new HashMap();

		ht.put("PageIndex", String.valueOf(owner.pageIndex));
		ht.put("IconName", owner.keyword);

		String xml = "";

		try{
			// On failure xml stays "" and success is cleared, so parsing then finds no
			// root.
			xml = TravelSoapClient.callService(owner.context, "GetIconList", ht);
			System.out.println(xml);
			CommonUtils.doNothing();
		}catch(Exception x){
			owner.success = false;
		}

		return xml;
	}

	//后台执行
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchList();
	}

	//完成执行
	@Override
	protected final void onPostExecute(Object result) {
		String xml = (String)result;
		owner.removeDialog(0);
		
		Element rootEl;
		try {
			rootEl = CommonUtils.parseXmlRoot(xml);
			if (rootEl != null){
				owner.resultCode = rootEl.elementText("Code");
				owner.resultMessage = rootEl.elementText("Result");
				
				// Any code other than "0" shows the Result text and adds no rows.
				if(!owner.resultCode.trim().equals("0")){
					if (owner.pageIndex > 1) {
						owner.pageIndex--;
					}
					owner.pullDownView.finishLoadMore();
					owner.showDialog(3);
					
					return;
				}
				
				Element parentEl = rootEl.element("Result");
				// A missing or non-numeric PageCount throws here, before any rows are added, and
				// the catch below prints it.
				owner.pageCount=Integer.parseInt(rootEl.elementText("PageCount"));
				
				for (Iterator it = parentEl.elementIterator("List"); it.hasNext();) {
					Element node = (Element) it.next();
					HashMap map = new HashMap();
					
					map.put("Name", node.elementText("Name"));
					map.put("Url",node.elementText("Url"));
					map.put("Description",node.elementText("Description"));
					map.put("Pic",node.elementText("Pic"));
					
					owner.items.add(map);
				}
				//处理完成显示结果
				if(owner.items.size() > 0){
					// This array only supplies the ArrayAdapter; getCount and getView read
					// owner.items instead.
					String[] itemText = new String[owner.items.size()];
					owner.adapter = new WapListAdapter(owner,(Activity)owner.context, itemText);
					owner.listView.setAdapter(owner.adapter);
					owner.pullDownView.setHasMore(true);
					owner.pullDownView.showFooter();
					owner.pullDownView.disableScrollOver();
					//不足整页时已是最后一页
					if(owner.items.size() % 10 > 0){
						owner.pullDownView.hideFooter();
					}
					// Scrolls to the first row of the new page, for example page 3 goes to row (3
					// - 1) * 10 = 20.
					owner.listView.setSelection((owner.pageIndex - 1) * 10);
					owner.pullDownView.finishLoadMore();
				}
			} else {
				if (owner.pageIndex > 1) {
					owner.pageIndex--;
				}
				owner.resultMessage = owner.getString(R.string.log_3gerror);
				owner.pullDownView.finishLoadMore();
				owner.removeDialog(3);
				owner.showDialog(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

	/**
	 * A page cancelled by the back key on the loading dialog was never shown, so the next pull
	 * asks for it again; a task that a new search replaced leaves the page to the new one.
	 */
	@Override
	protected final void onCancelled() {
		if (owner.loadTask == this && owner.pageIndex > 1) {
			owner.pageIndex--;
			owner.pullDownView.finishLoadMore();
		}
	}

	//预先执行
	@Override
	protected final void onPreExecute() {
		owner.showDialog(0);
		super.onPreExecute();
	}
}
