package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

// 启动页
// 检查定位是否打开，准备本地配置库，检查新版本后进入首页。

public class LoadActivity extends M1Activity {

	SysApplication app;
	VersionCheckTask versionTask;
	String appVersion = "";
	HashMap versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		app = (SysApplication) getApplication();

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			versionTask = new VersionCheckTask(this);
			versionTask.execute(new String[] { "" });
		} else {
			showDialog(1);
		}
	}

	/**
	 * 从定位设置返回后继续检查版本
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			versionTask = new VersionCheckTask(this);
			versionTask.execute(new String[] { "" });
		}
	}

	/**
	 * Builds config.db at path from the data shipped with the app (res/raw/config_data) when that
	 * data is newer than the given stored version.
	 */
	void saveVersion(String version, String path) throws Exception {
		Element root = new SAXReader().read(new InputStreamReader(getResources().openRawResource(R.raw.config_data), "UTF-8"))
				.getRootElement();
		if (Integer.parseInt(root.attributeValue("Version")) <= Integer.parseInt(version.trim()))
			return;
		new File(path).delete();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(path, null);
		database.execSQL("CREATE TABLE UC_Parameter (PGroup TEXT, PName TEXT, PValue TEXT)");
		database.execSQL("CREATE TABLE UC_Addr (PCode TEXT, Name TEXT, Code TEXT)");
		database.execSQL("CREATE TABLE UC_Version (Version TEXT)");
		for (Iterator rows = root.elementIterator(); rows.hasNext();) {
			Element row = (Element) rows.next();
			ContentValues values = new ContentValues();
			for (Iterator columns = row.attributeIterator(); columns.hasNext();) {
				Attribute column = (Attribute) columns.next();
				values.put(column.getName(), column.getValue());
			}
			database.insert(row.getName(), null, values);
		}
		ContentValues versionRow = new ContentValues();
		versionRow.put("Version", root.attributeValue("Version"));
		database.insert("UC_Version", null, versionRow);
		database.close();
	}

	static String getMimeType(File file) {
		String name = file.getName();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.log_progress));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new LoadCancelListener(this));
			dialog = progress;
		} else if (id == 1) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage("定位服务未开启，是否打开定位设置？")
					.setPositiveButton("设置", new LocationSettingsListener(this))
					.setNegativeButton("跳过", new StartVersionCheckListener(this)).create();
		} else if (id == 5) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_3gerror))
					.setPositiveButton(getString(R.string.log_yes), new LoadExitListener(this)).create();
		} else if (id == 9) {
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage("发现新版本，是否现在更新？")
					.setPositiveButton(getString(R.string.log_yes), new UpdateConfirmListener(this))
					.setNegativeButton(getString(R.string.log_no), new UpdateCancelListener(this)).create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
