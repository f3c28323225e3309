/*
 * Loads phone contacts from the device's contacts provider in the background and shows them on the
 * LinkManList screen. onPreExecute shows dialog 0. doInBackground appends a Name/phoneNum map to
 * linkManList.contacts for each row that has a number. onPostExecute removes the dialog and
 * installs a new LinkManAdapter when at least one contact was found.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.HashMap;

final class ContactLoadTask extends AsyncTask {
	
	final LinkManList linkManList;

	private ContactLoadTask(final LinkManList linkManList) {
		super();
		this.linkManList = linkManList;
	}

	// package-level entry point to the private constructor
	ContactLoadTask(final LinkManList linkManList, final byte ignored) {
		this(linkManList);
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		ContentResolver cr = linkManList.context.getContentResolver();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				CommonUtils.contactProjection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 1 of contactProjection is read as the number and column 0 as the name;
				// rows whose number is null or empty are skipped.
				final String pNum = cursor.getString(1);
				if (pNum != null && !"".equals(pNum)) {
					final String name = cursor.getString(0);
					final HashMap h = new HashMap();
					h.put("Name", name);
					h.put("phoneNum", pNum);
					linkManList.contacts.add(h);
				}
			}
			cursor.close();
		}
		// The result is null, so the String passed on in onPostExecute is also null.
		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected final void onPostExecute(final Object result) {
		final String response = (String) result;
		linkManList.removeDialog(0);
		if (linkManList.contacts.size()>0) {
			// The titles array only sizes the ArrayAdapter; its entries stay null, and
			// LinkManAdapter reads contacts directly.
			String[] titles = new String[linkManList.contacts.size()];
			linkManList.contactAdapter = new LinkManAdapter(linkManList, (Activity)linkManList.context, titles);
			linkManList.listView.setAdapter(linkManList.contactAdapter);
		}
		super.onPostExecute(response);
	}
	
	@Override
	protected final void onPreExecute() {
		linkManList.showDialog(0);
		super.onPreExecute();
	}

}
