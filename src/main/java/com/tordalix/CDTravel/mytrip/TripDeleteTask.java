/*
 * Deletes one trip on the server in the background and, on success, removes it from the shared
 * trips list of MyTripMain. onPreExecute shows dialog 4, and doInBackground sends UserId and
 * TrakId to the DeleteTrack service. onPostExecute removes dialog 4 and stores Code and Result on
 * MyTripMain. Only when Code is 0 does it show a success toast, remove the row at position and
 * refresh the adapter.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

import com.tordalix.CDTravel.Utils.CommonUtils;

import model.CollectionPointInfo;
import net2.TravelSoapClient;

// 删除某行程
	final class TripDeleteTask extends AsyncTask {
		final TripDeleteClickListener click;
		private final int position;

		TripDeleteTask(TripDeleteClickListener adm,int idx) {
			super();
			click = adm;
			position = idx;
		}

		protected Object doInBackground(Object... arg0) {
			return requestDeleteTrack();
		}

		protected void onPostExecute(Object result) {
			String xmlText = (String) result;
			// 取消等待 图标
			click.adapter.main.removeDialog(4);
			Element rootElement = null;
			try {
				rootElement = CommonUtils.parseXmlRoot(xmlText);
				if (rootElement != null) {
					click.adapter.main.resultCode = rootElement.elementText("Code");//提示信息字段
					click.adapter.main.resultMessage = rootElement.elementText("Result");//提示信息字段
					if(click.adapter.main.resultCode.trim().equals("0")){//当没错时，隐藏此行程
						// 提示框
						Toast.makeText(click.adapter.main.context, "删除成功", 1000).show();
						// Removing by index shifts later rows up; the notifyDataSetChanged right
						// after makes getView rebind rows, which gives each listener its new
						// index.
						click.adapter.main.trips.remove(position);
						click.adapter.main.tripAdapter.notifyDataSetChanged();
					}
				}

			} catch (Exception e) {
			}

		}

		/* 请求服务器端数据 */
		private String requestDeleteTrack() {
			HashMap map = new HashMap();
			map.put("UserId", click.adapter.main.sysApplication.getUserSession(click.adapter.main.context)
					.getUserId());
			map
					.put(
							"TrakId",
							((CollectionPointInfo) click.adapter.main.trips.get(position))
									.getTrace().getId());
			String xmlText = "";
			try {
				xmlText = TravelSoapClient.callService(click.adapter.main.context,
						"DeleteTrack", map);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return xmlText;
		}

		@Override
		protected void onPreExecute() {
			// 开始显示等待
			click.adapter.main.showDialog(4);
		}
	}
