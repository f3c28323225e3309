/*
 * Shows a trip whose entries LoadTraceTask loads, lets the user replace an entry's place with a
 * result returned by another activity, and saves the trip as a favorite. addTrv checks that
 * entries sharing a SeqNo do not overlap in time before passing the trip on to TripHelp3. loadTask
 * is created in onCreate, so addTrv and onKeyDown depend on onCreate having run. warningMessage,
 * which addTrv sets, reaches dialog 4 through onPrepareDialog.
 */
package com.tordalix.CDTravel.triphelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.FavoriteStore;
import db.TraceTable;
import app.model.TraceInfo;
import model.TripScheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TripHelpDetail extends M1Activity {
	String resultCode = "";
	String dialogMessage = "";
	TraceTable tripHelper;
	HashMap tripMap;
	String selectedId = "-1";
	TraceInfo trace = new TraceInfo();
	LoadTraceTask loadTask;
	public void clickFav(View v) {
		// The favorite's id and name come from the "map" extra read in onCreate.
		FavoriteStore store = new FavoriteStore(k);
		store.saveFavorite("com.tordalix.CDTravel",
				"com.tordalix.CDTravel.line.TraceDetail", "旅游线路", (String)tripMap.get("Id"), (String)tripMap.get("Name"));
		Toast.makeText(k, "加入最爱成功！", 1000).show();
	}
	
	public void addTrv(View v) {
		// The load is cancelled before the trip is checked and handed on.
		loadTask.cancel(true);
		int flag = 1;
		// Each entry is compared with the next one; only pairs with the same SeqNo are checked.
		for (int i = 0; i < trace.getEntries().size(); i++) {
			try {
				TripScheme ts = (TripScheme) trace.getEntries().get(i);
				TripScheme ts1 = (TripScheme) trace.getEntries().get(i + 1);
				if (ts.getSeqNo().equals(ts1.getSeqNo())) {
					String endTime = ts.getEndUtc();
					String beginTime = ts1.getStartUtc();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
					// The first nine characters of the formatted time are the eight-digit day plus
					// a space, so both times parse on the same day; e.g. an end of "10:30" and a
					// next start of "10:00" give 1,800,000 ms, which is positive and stops the
					// hand-off.
					String pairs = sdf.format(new Date()).substring(0, 9);
					long l1 = sdf.parse(pairs + endTime).getTime();
					long l2 = sdf.parse(pairs + beginTime).getTime();
					long result = l1 - l2;
					if (result > 0) {
						flag = 0;
						warningMessage = ts.getSAreaName() + "到"
								+ ts1.getSAreaName() + "之间的时间先后异常，谢谢";
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
		if (flag == 1) {
			Bundle b = new Bundle();
			b.putSerializable("traceBean", trace);
			CommonUtils.startActivityWithExtras(k, b, TripHelp3.class);
		} else {
			showDialog(4);
		}
	}

	String warningMessage = "";

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (data != null) {
			HashMap map = (HashMap) data.getSerializableExtra("map");
			// resCode is used as the index of the entry to replace, not as a status code.
			TripScheme ts = (TripScheme) trace.getEntries().get(resCode);
			// Row view ids are the number formed by joining bizType, entry id and index as text,
			// e.g. "2", "15" and 3 give 2153.
			View vx = this.findViewById(Integer.parseInt(ts
					.getBizType() + ts.getId() + resCode));
			TextView tv = (TextView) (vx.findViewById(R.id.txt1));
			tv.setText((CharSequence) map.get("Name"));
			ts.setBizType((String) map.get("Type"));
			ts.setSAreaId((String) map.get("Id"));
			ts.setSAreaName((String) map.get("Name"));
			// The id is rebuilt with the new bizType so that a later result for this row finds the
			// view again.
			vx.setId(Integer.parseInt(ts.getBizType() + ts.getId()
					+ resCode));
			trace.getEntries().set(resCode, ts);
		}
		super.onActivityResult(reqCode, resCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);

		setContentView(R.layout.fl_triphelp_2);
		tripMap = (HashMap) this.getIntent().getExtras().getSerializable("map");
		tripHelper = new TraceTable(this);
		TextView titleTV = (TextView) findViewById(R.id.txtTitle);
		Context k = this.k;
		titleTV.setText(CommonUtils.toSpannable("行程规划第二步"));
		loadTask = new LoadTraceTask(this, (byte) 0);
		loadTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DetailCancelListener(this));
			dialog = progressDialog;
			break;
		case 3:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					dialogMessage);
			builder.setPositiveButton(getString(R.string.log_yes),
					new DetailFinishListener(this));
			dialog = builder.create();
			break;
			case 4:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.log_title)).setMessage(
						warningMessage);
				builder.setPositiveButton(getString(R.string.log_yes),
						new DetailNoopListener(this));
				dialog = builder.create();
				break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Managed dialogs are created once and then reused. This refreshes dialog 4 with the current
	 * warningMessage on each show.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 4:
			((AlertDialog) dialog).setMessage(warningMessage);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * 按返回键时取消加载任务
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cancels the load on back; the key is still passed on, so the normal back handling
			// still runs.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}
}
