/*
 * Fetches one page of trips for the current list type and turns the XML reply into
 * CollectionPointInfo objects in MyTripMain.trips. onPreExecute shows dialog 0, and doInBackground
 * calls GetTraceListForPersonal with UserId, CallType and PageIndex. onPostExecute parses the
 * reply on the main thread. Page 1 replaces the list while higher pages append to it, and a
 * non-zero Code shows dialog 3 and stops. Each successful load with rows rebuilds the adapter and
 * scrolls to the first row of the new page.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CollectionPointInfo;
import app.model.TraceInfo;
import model.TrackUserItem;
import model.TripScheme;
import net2.TravelSoapClient;

// 执行异步操作请求行程列表
	final class TripListLoadTask extends AsyncTask {
		final MyTripMain main;

		TripListLoadTask(MyTripMain main) {
			this.main = main;
		}

		// 行程列表
		private String requestTripList() {
			HashMap map = new HashMap();
			map.put("UserId", main.sysApplication.getUserSession(main.context).getUserId());
			// callType and pageIndex are read here on the background thread, so they reflect their
			// values at the moment the task runs.
			map.put("CallType", main.callType);
			map.put("PageIndex", String.valueOf(main.pageIndex));
			String xmlText = "";
			try {
				xmlText = TravelSoapClient.callService(main.context, "GetTraceListForPersonal",
						map);
				System.out.println(xmlText);
				CommonUtils.doNothing();
			} catch (Exception localException) {
			}
			// Any failure of the call hands the empty string to onPostExecute.
			return xmlText;
		}

		@Override
		protected void onPreExecute() {// 异步操作前执行方法
			// 开始显示等待
			main.showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {// 投递参数,启动异步任务方法

			String resultText = requestTripList();

			return resultText;
		}

		@Override
		protected void onPostExecute(Object result) {// 异步任务执行后执行方法

			String xmlText = (String) result;
			// 取消等待
			main.removeDialog(0);

			Element rootElement = null;
			Element itemElement = null;
			try {
				rootElement = CommonUtils.parseXmlRoot(xmlText);
				if (rootElement != null) {
					main.resultCode = rootElement.elementText("Code");
					main.resultMessage = rootElement.elementText("Result");
					// a further page ("more") is added to the rows already shown
					if (main.pageIndex == 1)
						main.trips.clear();
					// The clear above runs before this check, so a failed page-1 load shows an
					// empty list behind dialog 3.
					if (!main.resultCode.trim().equals("0")) {// 如果返回值不正常
						if (main.tripAdapter != null)
							main.tripAdapter.notifyDataSetChanged();
						main.showDialog(3);// 显示提示框
						return;
					}
					Element resultElement = rootElement.element("Result");
					// Integer.parseInt throws on a missing or non-numeric PageCount, and the outer
					// catch then skips the rest of the parsing.
					main.pageCount = Integer.parseInt(rootElement
							.elementText("PageCount"));
					// 根据pageCount显示更多
					if (main.pageCount > 1 && main.pageIndex < main.pageCount) {
						// For example, pageCount 3 with pageIndex 2 shows the button, while
						// pageIndex 3, or a pageCount of 1, hides it.
						main.moreButton.setVisibility(View.VISIBLE);
					} else {
						main.moreButton.setVisibility(View.GONE);
					}
					// Each List element becomes one trip: its core fields go on a TraceInfo, and
					// its flags on the CollectionPointInfo.
					Iterator it = resultElement.elementIterator("List");
					while (it.hasNext()) {
						itemElement = (Element) it.next();
						CollectionPointInfo trip = new CollectionPointInfo();// 初始化行程对象
						TraceInfo traceItem = new TraceInfo();
						traceItem.setId(itemElement.elementText("Id"));
						traceItem.setName(itemElement.elementText("Name"));
						traceItem.setType(itemElement.elementText("Type"));
						traceItem.setRemark(itemElement.elementText("Desc"));
						traceItem.setStartUtc(itemElement.elementText("StartUtc"));
						traceItem.setEndUtc(itemElement.elementText("EndUtc"));
						trip.setCallType(itemElement.elementText("CallType"));
						trip.setFee(itemElement.elementText("Fee"));
						trip.setSubject(itemElement.elementText("Subject"));
						trip.setTags(itemElement.elementText("Tags"));
						trip.setIsPublisher(itemElement.elementText("IsPublisher"));
						trip.setIsLeader(itemElement.elementText("IsLeader"));
						trip.setIsAgree(itemElement.elementText("IsAgree"));
						List bizList = new ArrayList();
						bizList.add("1");// 占位用
						// 初始化行程对象中的行程安排，SeqNo变化时先插入SeqNo作为分组标记
						int idx_1 = 0;
						// dom4j element() returns null when Items is absent, so the
						// elementIterator call throws into the outer catch, dropping this trip and
						// all later ones.
						Element schemeElement = itemElement
								.element("Items");
						Iterator schItem = schemeElement
								.elementIterator("Item");
						while (schItem.hasNext()) {
							Element bizElement = (Element) schItem.next();
							TripScheme dayScheme = new TripScheme();
							dayScheme
									.setSeqNo(bizElement.elementText("SeqNo"));
							dayScheme
									.setSAreaId(bizElement.elementText("BizId"));
							dayScheme.setSAreaName(bizElement
									.elementText("BizName"));
							dayScheme
									.setComment(bizElement.elementText("Desc"));
							dayScheme
									.setBizType(bizElement.elementText("BizType"));
							dayScheme.setStartUtc(bizElement
									.elementText("StartUtc"));
							dayScheme
									.setEndUtc(bizElement.elementText("EndUtc"));

							// Before each item idx_1 equals bizList.size() - 1, so after this
							// increment get(idx_1 - 1) is the last entry; the extra increment
							// keeps that true when a marker is added. For the first item that
							// entry is the placeholder string, so the cast throws, is swallowed,
							// and no marker goes in. Example: SeqNo values 1, 1, 2, 2 give
							// placeholder, A, B, "2", C, D.
							idx_1++;
							try {
								TripScheme dsc0 = (TripScheme) bizList
										.get(idx_1 - 1);
								if (!dsc0.getSeqNo().equals(dayScheme.getSeqNo())) {
									idx_1++;
									try {
										bizList.add(dayScheme.getSeqNo());
									} catch (Exception e) {
									}
								}
							} catch (Exception e) {
							}
							bizList.add(dayScheme);
						}

						traceItem.setEntries(bizList);
						trip.setTrace(traceItem);
						// 解析团队成员
						List list = new ArrayList();
						// As with Items, a missing Team element aborts the parsing of this trip
						// and all remaining ones.
						Element teamElement = itemElement.element("Team");
						Iterator it2 = teamElement.elementIterator("User");
						while (it2.hasNext()) {
							Element user = (Element) it2.next();
							TrackUserItem userItem = new TrackUserItem();
							userItem.setUserId(user.elementText("UserId"));
							userItem.setUserName(user.elementText("UserName"));
							userItem.setIsPublisher(user.elementText("IsPublisher"));
							userItem.setIsLeader(user.elementText("IsLeader"));
							userItem.setIsAgree(user.elementText("IsAgree"));
							userItem.setMobile(user.elementText("Mobile"));
							list.add(userItem);
							// 记录发布者
							if (userItem.getIsPublisher() != null
									&& userItem.getIsPublisher().equals("1")) {
								// If several users carry the flag, the last one read becomes the
								// publisher.
								trip.setPublisher(userItem);
							}
						}

						trip.setUsers(list);
						main.trips.add(trip);
					}
					if (main.trips.size() > 0) {
						String[] temp = new String[main.trips.size()];
						main.tripAdapter = new TripListAdapter(main,
								(Activity) main.context, temp);
						main.tripListView.setAdapter(main.tripAdapter);
						// 定位到当前页
						main.tripListView.setSelection((main.pageIndex - 1) * 10);
					} else {// 如果没有符合条件的数据，则刷新列表，显示空数据
						// With no trips, the old adapter is kept and refreshed; because its count
						// reads trips, the list shows empty.
						if (main.tripAdapter != null)
							main.tripAdapter.notifyDataSetChanged();
					}

				}
			} catch (Exception e) {
				// On a parsing failure, trips keeps whatever was added before the error, and no
				// message dialog is shown.
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
