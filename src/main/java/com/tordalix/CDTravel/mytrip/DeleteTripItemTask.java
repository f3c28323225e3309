/*
 * Removes a member from a trip on the server in the background, then updates the local list.
 * doInBackground calls removeTrack with the trip id and the member's user id, and onPostExecute
 * parses the XML reply.
 */
package com.tordalix.CDTravel.mytrip;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

import model.TrackUserItem;

import org.dom4j.Element;

final class DeleteTripItemTask extends AsyncTask {
	
	final MyTripDeleteListener listener;
	private final int index;
	
	DeleteTripItemTask(final MyTripDeleteListener myTripDeleteListener, final int idx) {
		super();
		listener=myTripDeleteListener;
		index = idx;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The index is applied to the current user list when the task runs, so it must still point
		// at the same member then.
		return listener.detail.removeTrack(listener.detail.mapBean.getTrace().getId(), ((TrackUserItem) listener.detail.mapBean.getUsers().get(index)).getUserId());
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String response = (String) result;
		// Only a reply with Code "0" removes the local entry and redraws the list.
		Element root = CommonUtils.parseXmlRoot(response);
		if (root != null && "0".equals(root.elementText("Code"))) {
			listener.detail.mapBean.getUsers().remove(index);
			listener.detail.fillUserList();
		}
		super.onPostExecute(response);
	}
}
