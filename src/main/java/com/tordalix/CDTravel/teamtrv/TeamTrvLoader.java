/*
 * Loads a team trip's detail data in the background and puts it on the detail screen's spinner and
 * map. The worker thread makes two SOAP calls: one for the team members and one for each
 * participant's position. Both write their results straight into the detail screen's shared lists.
 * On the UI thread, the spinner gets a new adapter and the map gets one red marker per located
 * participant. The points, locationItems and addresses lists are kept index-aligned, so marker i
 * takes its position, title, snippet and address from the same entry. The loading dialog is shown
 * and removed only while the detail's canRefresh flag is set.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.AsyncTask;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.model.TeamLocation;
import org.dom4j.Element;
import net2.TravelSoapClient;

public final class TeamTrvLoader extends AsyncTask {

	public TeamTrvLoader(TeamTrvDetail teamtrvdetail) {
		super();
		detail = teamtrvdetail;
		addresses = new ArrayList();
	}

	/**
	 * Runs on the worker thread. Each of the two calls is caught on its own, so a failed member
	 * call still lets the positions load.
	 */
	private String loadTeamTrack() {
		String result = "";
		HashMap hashmap = new HashMap();
		hashmap.put("TrackId", detail.trace.getTrace().getId());
		// Cleared before the call, so a failed or non-zero reply leaves the member list empty
		// rather than stale.
		detail.members.clear();
		try {
			result = TravelSoapClient.callService(detail.context, "GetLineTeam",
					hashmap);
			Element element = CommonUtils.parseXmlRoot(result);
			if (null != element) {
				detail.resultCode = element.elementText("Code");
				detail.message = element.elementText("Result");
				// Only code "0" fills the members. Any other code still leaves Code and Result on
				// the detail for the screen to show.
				if (detail.resultCode.trim().equals("0")) {
					for (Iterator iterator = element.element("Result")
							.elementIterator("List"); iterator.hasNext();) {
						Element element1 = (Element) iterator.next();
						HashMap hashmap1 = new HashMap();
						// The signed-in user is left out by comparing user ids, so the spinner
						// lists only the other members.
						if (!element1
								.elementText("UserId")
								.trim()
								.equals(detail.app.getUserSession(detail.context).getUserId())) {
							hashmap1.put("UserId",
									element1.elementText("UserId"));
							hashmap1.put("UserName",
									element1.elementText("UserName"));
							hashmap1.put("MobileAlias",
									element1.elementText("MobileAlias"));
							detail.members.add(hashmap1);
						}
					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		HashMap params = new HashMap();
		params.put("trvID", detail.trace.getTrace().getId());
		try {
			result = TravelSoapClient.callService(detail.context,
					"GetTrvPartState", params);
			System.out.println(result);
			Element element = CommonUtils.parseXmlRoot(result);
			if (null != element) {
				// Both lists are cleared together only once a parseable reply arrives; on a failed
				// call they keep their previous, still aligned contents.
				detail.locationItems.clear();
				detail.points.clear();
				// The device's configured position stands in for the signed-in user's own marker
				// further down.
				detail.latitude = detail.app.getConfig().getLatitude();
				detail.longitude = detail.app.getConfig().getLongitude();
				LatLng point0 = new LatLng(detail.latitude, detail.longitude);

				for (Iterator iterator = element.elementIterator("traPart"); iterator
						.hasNext();) {
					Element e = (Element) iterator.next();
					TeamLocation t = new TeamLocation();
					t.setMemberId(e.elementText("partMemID"));
					t.setMemberRole(e.elementText("partMemRole"));
					t.setAccount(e.elementText("partAccount"));
					t.setNickname(e.elementText("partNickname"));
					t.setTel(e.elementText("partTel"));
					t.setLogon(e.elementText("partLogon"));
					t.setUpdateTime(e.elementText("partUpdate"));
					String temp1 = e.elementText("partSetX");
					String temp2 = e.elementText("partSetY");
					// the coordinate with the smaller absolute value is taken as latitude
					if (null != temp1 && null != temp2) {
						// If the absolute values are equal, the else branch takes partSetX as
						// latitude. Example: X "104.06", Y "30.67" gives latitude 30.67 and
						// longitude 104.06. Swapping the two inputs gives the same result.
						if (Math.abs(Double.parseDouble(temp1)) > Math
								.abs(Double.parseDouble(temp2))) {
							t.setPosY(temp2);
							t.setPosX(temp1);
						} else {
							t.setPosY(temp1);
							t.setPosX(temp2);
						}
					}
					t.setZCode(e.elementText("partZcode"));
					// An entry missing either coordinate is skipped before it reaches points or
					// locationItems, so the two lists stay the same length. A coordinate that
					// fails to parse throws out of the whole loop, leaving the entries added so
					// far.
					if (null == temp1 || null == temp2)
						continue;
					LatLng point = new LatLng(
							Double.parseDouble(t.getPosY()),
							Double.parseDouble(t.getPosX()));
					// The user is matched here by account against the session user name, not by
					// user id as in the member list.
					if (t.getAccount().equals(
							detail.app.getUserSession(detail.context).getUserName()))
						point = point0;
					detail.points.add(point);
					detail.locationItems.add(t);
					System.out.println(t.toString());
				}

				// Builds one address per point, in the same order, so addresses.get(i) belongs to
				// marker i.
				addresses.clear();
				for (int i = 0; i < detail.points.size(); i++) {
					String address = CommonUtils.getAddressFromLatLng(
							((LatLng) detail.points.get(i)).latitude,
							((LatLng) detail.points.get(i)).longitude, detail.context);
					addresses.add(address);
					System.out.println(address);
				}
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		// A failed call leaves the earlier points in place; each gets an empty address.
		while (addresses.size() < detail.points.size())
			addresses.add("");
		// Holds the second call's raw reply. If that call threw, it is the first call's reply, or
		// "" if both threw. onPostExecute only passes it on to super.
		return result;
	}

	protected final Object doInBackground(Object aobj[]) {
		return loadTeamTrack();
	}

	/**
	 * Runs on the UI thread after loadTeamTrack returns.
	 */
	protected final void onPostExecute(Object obj) {
		String s = (String) obj;
		if (detail.canRefresh)
			detail.removeDialog(0);
		detail.updateViews();
		// A new adapter is installed after every load, so the spinner picks up the rebuilt member
		// list.
		detail.itemInfo = new TeamUserAdapter(detail);
		detail.spinner.setAdapter(detail.itemInfo);
		// The map is cleared before markers are re-added, so repeated loads do not stack duplicate
		// markers.
		detail.map.clear();
		// The snippet joins account, nickname and address with ";".
		for (int i = 0; i < detail.points.size(); i++) {
			System.out.println(detail.points.size());
			detail.map
					.addMarker(
							new MarkerOptions()
									.position((LatLng) detail.points.get(i))
									.title(((TeamLocation) detail.locationItems.get(i)).getMemberRole())
									.snippet(
											((TeamLocation) detail.locationItems.get(i))
													.getAccount()
													+ ";"
													+ ((TeamLocation) detail.locationItems
															.get(i))
															.getNickname() + ";" + addresses.get(i))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.da_marker_red)));
		}
		super.onPostExecute(s);
	}

	protected final void onPreExecute() {
		// The dialog is shown here and removed in onPostExecute under the same flag, so the two
		// calls stay paired.
		if (detail.canRefresh)
			detail.showDialog(0);
		super.onPreExecute();

	}

	final TeamTrvDetail detail;
	/**
	 * Reverse-geocoded addresses, one per entry in detail.points.
	 */
	List addresses;
}
