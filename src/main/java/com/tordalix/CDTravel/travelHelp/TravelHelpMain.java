/*
 * Serves as the travel help menu. Each button opens a screen through
 * CommonUtils.startActivityWithExtras, passing "type" "1" or "2" to TravelAnnList to choose news
 * or notices, and no extras to the other screens. callService looks up the hotline in the
 * application's region list, then either warns that the number is empty or asks for confirmation
 * before CallPhoneClickListener dials it.
 */
package com.tordalix.CDTravel.travelHelp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.FilterOption;

public class TravelHelpMain extends M1Activity {

	// 客服电话
	String serviceTel = "96527";

	// 节庆活动
	public void btnActivity(View view) {
		CommonUtils.startActivityWithExtras(k, null, TravelActivityList.class);
	}

	// 旅游新闻
	public void btnNewsList(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "1"); // 1：旅游新闻
		CommonUtils.startActivityWithExtras(k, bundle, TravelAnnList.class);
	}

	// 旅游公告
	public void btnTravelAnnList(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "2"); // 2：旅游公告
		CommonUtils.startActivityWithExtras(k, bundle, TravelAnnList.class);
	}

	// 旅游中心
	public void btnTravelCenter(View view) {
		CommonUtils.startActivityWithExtras(k, null, TravelBizactivity.class);
	}

	// 拨打旅游中心-客服电话
	public void callService(View view) {

		// Runs on every tap, and the first entry whose trimmed type is "ServiceTel" wins. With no
		// match, the field keeps its last value, starting at the default.
		for (int index = 0; index < sysApplication.getRegions().size(); index++) {
			FilterOption filterModel = (FilterOption) sysApplication
					.getRegions().get(index);

			if (filterModel.getType().trim().equals("ServiceTel")) {
				serviceTel = filterModel.getValue();
				break;
			}
		}

		// Only a matched entry with a null or empty value can bring this branch about, giving the
		// toast instead of a dialog.
		if (serviceTel == null || "".equals(serviceTel)) {
			Toast.makeText(k, "号码为空", 1000).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(k);
			builder.setTitle("系统提示");
			builder.setMessage("确定拨打电话号码：" + serviceTel + "?");
			// CallPhoneClickListener reads serviceTel when pressed; "取消" has no listener and just
			// closes the dialog.
			builder.setNeutralButton("确定", new CallPhoneClickListener(this))
					.setNegativeButton("取消", null);
			builder.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack acm = ActivityStack.getInstance();
		// Registered with the ActivityStack singleton, as every screen in this package does in
		// onCreate.
		acm.push(this);

		setContentView(R.layout.fl_travelhelp_main);
		TextView title_textView = (TextView) findViewById(R.id.txtTitle);
		String TypeText = "旅游咨询";
		title_textView.setText(CommonUtils.toSpannable(TypeText));
	}

}
