/*
 * Sets up a list screen and fills it in the background. onCreate registers the activity on
 * ActivityStack, preloads two list drawables and attaches LinkManItemClickListener to the list. It
 * then starts ContactLoadTask and keeps it in loadTask. Dialog 0 is a cancelable progress spinner
 * whose cancel goes to LinkManCancelListener.
 */
package com.tordalix.CDTravel.mytrip;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.Utils.CommonUtils;

import java.util.ArrayList;

public class LinkManList extends M1Activity {
	ListView listView;
	LinkManAdapter contactAdapter;
	ContactLoadTask loadTask;
	/**
	 * Stay null until onCreate loads them, so any reader must run after onCreate.
	 */
	Drawable blueDrawable = null, whiteDrawable = null;
	/**
	 * Starts empty on every new instance.
	 */
	ArrayList contacts = new ArrayList();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_link_list);
		ActivityStack.getInstance().push(this);

		TextView title = (TextView) this.findViewById(R.id.txtTitle);

		blueDrawable = getResources().getDrawable(R.drawable.blue_list);
		whiteDrawable = getResources().getDrawable(R.drawable.white_list);

		title.setText(CommonUtils.toSpannable("通讯录"));

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new LinkManItemClickListener(this));

		loadTask = new ContactLoadTask(this, (byte) 0);
		loadTask.execute(new String[] { "" });
	}

	/**
	 * Only id 0 is handled here; any other id goes to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.log_progress));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setOnCancelListener(new LinkManCancelListener(this));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
