/*
 * Shows an invitation text screen. Recipients come from the "userList" extra, and the message is
 * prefilled with the signed-in user's name from the application session. The send and cancel
 * buttons share one MemberSmsSendListener, which holds this activity.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberSendToOthers extends M1Activity {

	Context context;
	TextView sendToView;
	EditText messageView;
	SysApplication app;
	ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
	View.OnClickListener clickListener = new MemberSmsSendListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_teamtrv_membersendmsg);
		app = (SysApplication) getApplication();
		ActivityStack.getInstance();
		ActivityStack.push(this);
		context = this;
		// The extras must hold "userList"; each entry's "Mobile" value becomes one recipient.
		userList = (ArrayList) getIntent().getExtras().getSerializable("userList");
		sendToView = (TextView) findViewById(R.id.txt_sendto);
		messageView = (EditText) findViewById(R.id.txt_msg);
		messageView
				.setText("您的好友"
						+ app.getUserSession(context).getUserName()
						+ "邀请您加入他的行程,如果您已经安装了成都旅游App，直接登录查看个人行程，如果您还未安装，请到google play/App Store/Windows Market搜寻”成都旅游一点通”下载安装, 或可以到成都旅游官网或直接打开连接http://downloads.example/Download/app.apk下载");
		String sendNos = "";
		// Each number is followed by a semicolon. For example, two users give "A;B;", and an empty
		// list leaves the field empty.
		for (int i = 0; i < userList.size(); i++) {
			sendNos = sendNos + ((HashMap) userList.get(i)).get("Mobile")
					+ ";";
		}
		sendToView.setText(sendNos);

		Button btn_set = (Button) findViewById(R.id.btn_set);
		Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
		// Both buttons use the same listener instance.
		btn_set.setOnClickListener(clickListener);
		btn_cancle.setOnClickListener(clickListener);

	}
}
