package com.tordalix.CDTravel.mytrip;

import android.os.AsyncTask;

import model.TrackUserItem;

/**
 * Removes one user from the trip on the server and, if that succeeds, from the local list.
 */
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
		// Reads the user at index in the background, so the list must not change while this runs.
		return listener.detail.removeTrack(listener.detail.mapBean.getTrace().getId(), ((TrackUserItem) listener.detail.mapBean.getUsers().get(index)).getUserId());
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String response = (String) result;
		// A non-null response counts as success, and only then is the local entry removed and the
		// list redrawn.
		if (response != null) {
			listener.detail.mapBean.getUsers().remove(index);
			listener.detail.fillUserList();
		}
		super.onPostExecute(response);
	}
}
