/*
 * Loads every stored address on a background thread and turns each database row map into a
 * FilterOption placed after the activity's current selectedOption. On the UI thread it then
 * installs a new AddressAdapter2 over that list in the activity's listView.
 */
package com.tordalix.CDTravel;

import android.os.AsyncTask;

import db.AddressStore;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取地址线程
 */
final class AddressLoadTask2 extends AsyncTask<Object, Object, Object> {

	final DialogAddressActivity activity;
	AddressLoadTask2(DialogAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
	 * the list is complete before it is read.
	 */
	List addresses = new ArrayList();
	
	private String loadAddresses() {
		try {
			// 数据库操作
			AddressStore oAddressStore = new AddressStore(activity.context);
			List lstAddress;// 地址list

			lstAddress = oAddressStore.findAll();
			// The current selection is added before any stored address, so it sits at index 0 even
			// when the store returns nothing.
			addresses.add(activity.selectedOption);

			if (lstAddress != null && lstAddress.size() > 0) {
				for (int i = 0; i < lstAddress.size(); i++) {
					Map oMap = (Map) lstAddress.get(i);

					FilterOption p = new FilterOption();

					// Each row map is read by the keys "PCode", "Name" and "Code", which become
					// the parent code, display name and value.
					p.setParentCode((String) oMap.get("PCode"));
					p.setName((String) oMap.get("Name"));
					p.setValue((String) oMap.get("Code"));

					addresses.add(p);
				}
			}

			oAddressStore.close();
		} catch (Exception e) {
			// Any failure is reported only by setting the activity's selectedText. Entries added
			// before the failure stay in the list, and close is skipped.
			activity.selectedText = "exception";
		}
		// Always returns null; the loaded entries live in addresses.
		return null;
	}
	
	protected final Object doInBackground(Object... params) {
		return loadAddresses();
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);

		// The list is empty only if creating the store or findAll threw before the selected option
		// was added; the view is then left unchanged.
		if (addresses != null && addresses.size() > 0) {
			if (activity.addressAdapter != null)
				activity.addressAdapter.notifyDataSetChanged();
			// The previous adapter is notified first and then replaced by a new adapter over the
			// freshly loaded list.
			activity.addressAdapter = new AddressAdapter2(activity, addresses);
			activity.listView.setAdapter(activity.addressAdapter);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
