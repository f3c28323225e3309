package com.tordalix.CDTravel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.favorites.FavoriteActivity;
import com.tordalix.CDTravel.install.InstallMain;
import com.tordalix.CDTravel.place.NearPlaceMain;

/**
 * Base of the app's screens: the context fields their tasks and listeners read, the bottom bar
 * handlers and the shared dialogs (3 progress, 5 network error that closes the screen).
 */
public class M1Activity extends Activity {

	public Context context;
	public Context k;
	public Context activityContext;
	public Activity activity;
	public SysApplication sysApplication;

	// state the screens' load tasks report back
	public boolean success;
	public boolean succeeded;
	public String code = "";
	public String result;
	public Drawable evenBackground;
	public Drawable oddBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		k = this;
		activityContext = this;
		activity = this;
		sysApplication = (SysApplication) getApplication();
	}

	public void back(View v) {
		finish();
	}

	public void home(View v) {
		ActivityStack.getInstance();
		ActivityStack.finishAll();
	}

	public void nearPlace(View v) {
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(this, null, NearPlaceMain.class);
	}

	public void toInstall(View v) {
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(this, null, InstallMain.class);
	}

	public void favorite(View v) {
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		CommonUtils.startActivityWithExtras(this, null, FavoriteActivity.class);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 3) {
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.log_progress));
			progress.setIndeterminate(true);
			return progress;
		}
		if (id == 5) {
			return new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_3gerror))
					.setPositiveButton(getString(R.string.log_yes), new M1FinishListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
