package com.tordalix.CDTravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.favorites.FavoriteActivity;
import com.tordalix.CDTravel.install.InstallMain;
import com.tordalix.CDTravel.place.NearPlaceMain;

/**
 * Base of the map screens (they host a map fragment): the same bottom bar and error dialog as
 * M1Activity.
 */
public class M2Activity extends FragmentActivity {

	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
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
		if (id == 5) {
			return new AlertDialog.Builder(this).setTitle(getString(R.string.log_title))
					.setMessage(getString(R.string.log_3gerror))
					.setPositiveButton(getString(R.string.log_yes), new M2FinishListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
