/*
 * Shows the travel centre screen: a hotline number and a plain ListView filled by a
 * TourBizLoadTask started from onCreate. The number starts at a built-in default and is replaced
 * by the first region entry whose trimmed type is "ServiceTel". clickCallCentent asks for
 * confirmation before BizCallClickListener acts. Dialog 0 is the cancelable progress dialog,
 * dialog 1 a fixed error message closed through BizFinishClickListener, and dialog 3 shows result;
 * back cancels the load task.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class TravelBizactivity extends M1Activity {
	TourBizLoadTask loadTask;

	ListView listView;
	TravelBizAdapter bizAdapter;
	List items = new ArrayList();
	String titleText = "";
	String messageText = "";
	Drawable blueDrawable = null;
	Drawable whiteDrawable = null;
	/**
	 * Default used when no region entry supplies a "ServiceTel" value.
	 */
	String serviceTel = "96527";

	// 拨打电话
	public void clickCallCentent(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(k);
		builder.setTitle("系统提示");
		builder.setMessage("确定拨打电话号码：" + serviceTel + "?");
		// "确定" runs BizCallClickListener; "取消" has no listener, so it only closes the dialog.
		builder.setNeutralButton("确定", new BizCallClickListener(this)).setNegativeButton("取消", null);// 设置按钮并设置点击事件
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_travelbiz_main);
		ActivityStack acm = ActivityStack.getInstance();
		acm.push(this);

		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		String TypeText = "旅游中心";
		title_textView.setText(CommonUtils.toSpannable(TypeText));

		// ----- 查询客服电话 ------
		for (int index = 0; index < sysApplication.getRegions().size(); index++) {
			FilterOption filterModel = (FilterOption) sysApplication
					.getRegions().get(index);

			if (filterModel.getType().trim().equals("ServiceTel")) {
				serviceTel = filterModel.getValue();
				break;
			}

		}

		TextView txt0 = (TextView) findViewById(R.id.txt0);
		// Shows whichever number the lookup left, or the default if none matched.
		txt0.setText("旅游中心热线:" + serviceTel);

		evenBackground = this.getResources().getDrawable(R.drawable.blue_list);
		oddBackground = this.getResources().getDrawable(R.drawable.white_list);
		listView = (ListView) findViewById(R.id.listView);
		// Row taps go to BizItemClickListener; unlike the paged lists, this one has no load-more
		// hook.
		listView.setOnItemClickListener(new BizItemClickListener(this));
		loadTask = new TourBizLoadTask(this);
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
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new BizCancelListener(this));
			break;

		case 1:
			AlertDialog.Builder builder_finish = new AlertDialog.Builder(this);
			// Dialog 1 always shows the fixed log_3gerror text rather than result.
			builder_finish.setTitle(getString(R.string.log_title)).setMessage(
					getString(R.string.log_3gerror));
			// The OK button is handled by BizFinishClickListener.
			builder_finish.setPositiveButton(getString(R.string.log_yes),
					new BizFinishClickListener(this));
			dialog = builder_finish.create();
			break;
		// Dialog 3 shows result, and its button goes through BizRefreshClickListener.
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.log_title)).setMessage(
					result);
			builder.setPositiveButton(getString(R.string.log_yes),
					new BizRefreshClickListener(this));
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
			// cancel(true) stops the load task, interrupting it if running, then the superclass
			// handles the key.
			loadTask.cancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
