/*
 * Shows one travel news item or notice whose fields arrive as a serialized map under "map".
 * onCreate normalises the map and type, picks the header from the type, stamps the request time
 * and starts an AnnDetailTask. Dialog 0 is the cancelable progress dialog wired to
 * AnnDetailCancelListener, and dialog 3 is the message dialog. Back cancels the task, and clickFav
 * stores the item so a favourite reopens this class.
 */
package com.tordalix.CDTravel.travelHelp;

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
import db.AnnouncementStore;
import db.FavoriteStore;
import model.ContentCache;

import java.util.Date;
import java.util.HashMap;

public class TravelAnnDetail extends M1Activity {

	AnnDetailTask loadTask;

	String titleText = "";
	String messageText = "";
	TextView titleView;
	TextView contentView;
	String requestTime = "0";
	AnnouncementStore favoriteHelper;
	HashMap detailMap;
	ContentCache record = new ContentCache();
	String contentVersion = "-1";

	String typeCode = "";

	// 加入我的最爱
	public void clickFav(View v) {
		FavoriteStore store = new FavoriteStore(k);
		// Title is used as the stored name; onCreate fills it from Name when missing, so both
		// entry paths supply one. The label is the fixed notice label even for news items.
		store.saveFavorite("com.tordalix.CDTravel",
				"com.tordalix.CDTravel.travelHelp.TravelAnnDetail", "旅游公告",
				(String) detailMap.get("Id"), (String) detailMap.get("Title"));
		store.close();
		Toast.makeText(k, "加入最爱成功！", 1000).show();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_travelann_detail);
		ActivityStack acm = ActivityStack.getInstance();
		acm.push(this);

		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		detailMap = (HashMap) getIntent().getExtras().getSerializable("map"); // 返回kvp
		// A favourite reopens this screen with Name where the list gives Title.
		if (!detailMap.containsKey("Title")) detailMap.put("Title", detailMap.get("Name"));

		// A favourite reopens this screen without "type"; it then counts as "2". Only "1" means news;
		// any other value is treated as a notice.
		typeCode = getIntent().getExtras().getString("type", "2");

		// Opened here and kept in favoriteHelper for the activity's lifetime.
		favoriteHelper = new AnnouncementStore(this);

		contentView = (TextView) findViewById(R.id.txt);

		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		String TypeText = "";
		if (typeCode.equals("1"))
			TypeText = "旅游新闻";
		else
			TypeText = "旅游公告";

		title_textView.setText(CommonUtils.toSpannable(TypeText));

		titleView = (TextView) findViewById(R.id.txt_title);

		// Both possible headers are four characters long, so none of these branches applies and
		// the layout's text size stays.
		if (TypeText.length() > 14) {
			title_textView.setTextSize(14.0F);
		} else if (TypeText.length() > 13) {
			title_textView.setTextSize(16.0F);
		} else if (TypeText.length() > 10) {
			title_textView.setTextSize(18.0F);
		} else if (TypeText.length() > 8) {
			title_textView.setTextSize(20.0F);
		} else if (TypeText.length() > 6) {
			title_textView.setTextSize(22.0F);
		}

		// Millisecond timestamp as a decimal string, taken before the task is started.
		requestTime = String.valueOf(new Date().getTime());

		// Held in loadTask so the back key and AnnDetailCancelListener can cancel it.
		loadTask = new AnnDetailTask(this);
		loadTask.execute("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			ProgressDialog dlg = new ProgressDialog(this);
			dialog = dlg;
			dlg.setMessage(getString(R.string.log_progress));
			dlg.setIndeterminate(true);
			// Cancelable, so backing out of the progress dialog runs AnnDetailCancelListener.
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new AnnDetailCancelListener(this));
			break;

		// The error or info text shown here is whatever result holds when the dialog is first
		// built.
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					result);
			builder.setPositiveButton(getString(R.string.log_yes),
					new AnnDetailClickListener(this));
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// cancel(true) may interrupt a running load; the key is then handled by the
			// superclass.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
