/*
 * Dialog button handler that builds an invitation text and hands it to the messaging app through
 * an ACTION_SENDTO intent with an smsto address.
 */
package com.tordalix.CDTravel.mytrip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the SMS app with an invitation already written, addressed to the number in the mobile input.
 */
final class AddJoinSmsInviteListener implements DialogInterface.OnClickListener {

	final AddJoinActivity	activity;
	
	AddJoinSmsInviteListener(AddJoinActivity addJoinActivity) {
		activity = addJoinActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String smsBody = "您的好友";
		// The message is a fixed prefix, then the signed-in user's nickname from the session, then
		// the trip name from traceBean and the download instructions.
		smsBody = smsBody + activity.sysApplication.getUserSession(activity.context).getNickName();
		smsBody = smsBody + "邀请您加入他的行程" + activity.traceBean.getName()
				+ "," + "如果您已经安装了成都旅游App，直接登录查看个人行程，如果您还未安装，请到google play/App Store/Windows Market搜寻”成都旅游一点通”下载安装, 或可以到成都旅游官网或直接打开连接http://travel.example/Download/CDTravel.apk下载";

		// The recipient is read from mobileInput when the button is clicked, not when the dialog
		// was built.
		Uri smsToUri = Uri.parse("smsto:" + activity.mobileInput.getText().toString());
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", smsBody);
		activity.startActivity(mIntent);
	}

}
