/*
 * Detail screen for one trace. onCreate reads the "map" extra as a HashMap and shows its Name as
 * the title, scaled to the name's length. It then stamps version with the current time and starts
 * TraceDetailLoadTask. Dialog id 0 is a cancelable progress dialog whose cancel stops the task and
 * closes the screen, and id 3 shows message with a button that closes it. clickFav saves the Id
 * and Name from the same map as a favorite.
 */
package com.tordalix.CDTravel.line;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import db.FavoriteStore;
import db.TraceTable;
import app.model.TraceInfo;

import java.util.Date;
import java.util.HashMap;

public class TraceDetail extends M1Activity {

	TextView infoText;
	TraceDetailLoadTask task;
	HashMap info;
	TraceTable store;
	String resultCode = "";
	String message = "";
	String version = "-1";
	TraceInfo trace = new TraceInfo();

	public void clickFav(View v) {

		// This local store hides the TraceTable field of the same name, and it is closed straight
		// after the single save.
		FavoriteStore store = new FavoriteStore(context);

		store.saveFavorite("com.tordalix.CDTravel", "com.tordalix.CDTravel.line.TraceDetail", "旅游线路", (String) info.get("Id"), (String) info.get("Name"));
		
		store.close();
		
		Toast.makeText(context, "加入最爱成功！", 1000).show();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_trace_2);
		ActivityStack.getInstance();
		ActivityStack.push(this);

		Bundle extras = this.getIntent().getExtras();
		info = (HashMap) extras.getSerializable("map");
		store = new TraceTable(this);

		TextView Title = (TextView) this.findViewById(R.id.txtTitle);
		String t = (String) info.get("Name");
		Title.setText(CommonUtils.toSpannable(t));
		// smaller font for longer titles
		if (t.length() > 14) {
			Title.setTextSize(14f);
		} else {
			if (t.length() > 13) {
				Title.setTextSize(16f);
			} else {
				if (t.length() > 10) {
					Title.setTextSize(18f);
				} else {
					if (t.length() > 8) {
						Title.setTextSize(20f);
					} else {
						if (t.length() > 6) {
							Title.setTextSize(22f);
						}
					}
				}
			}
		}
		// Milliseconds since the epoch as a decimal string, replacing the initial "-1".
		version = String.valueOf(new Date().getTime());
		infoText = (TextView) this.findViewById(R.id.Txt1);
		task = new TraceDetailLoadTask(this);
		task.execute("");

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog openWaiting = null;
		if (id == 0) {
			openWaiting = new ProgressDialog(this);
			openWaiting.setMessage(this.getString(R.string.log_progress
					));
			openWaiting.setIndeterminate(true);
			openWaiting.setCancelable(true);
			openWaiting.setOnCancelListener(new TraceDetailCancelListener(this));
			return openWaiting;
		} else if (id == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message field is read only when this dialog is built, so it must hold the text
			// before id 3 is first created.
			builder.setTitle(this.getString(R.string.log_title)).setMessage(
					message);
			builder.setPositiveButton(this.getString(R.string.log_yes),
					new TraceDetailClickListener(this));
			return builder.create();

		} else {
			return super.onCreateDialog(id);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Asks the load task to stop, interrupting it if it is running, before the default
			// back handling runs.
			task.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
