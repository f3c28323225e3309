/*
 * Clears the app directory on external storage in the background while InstallMain shows dialog 1,
 * then replaces it with dialog 2.
 */
package com.tordalix.CDTravel.install;

import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

public final class InstallTask extends AsyncTask {

	final InstallMain installMain;

	public InstallTask(final InstallMain main) {
		installMain = main;
	}

	@Override
	protected final Object doInBackground(final Object[] args) {
		if (CommonUtils.isExternalStorageMounted()) {
			installMain.deleteFiles(CommonUtils.getAppDirectory());
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Runs even when storage was not mounted and nothing was deleted, so dialog 2 still
		// appears.
		installMain.removeDialog(1);
		installMain.showDialog(2);
	}

	@Override
	protected final void onPreExecute() {
		installMain.showDialog(1);
		super.onPreExecute();
	}
}
