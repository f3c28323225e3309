/*
 * Opens the messaging app addressed to tripHelp.extraNote, with a prefilled invitation naming the
 * signed-in user's nickname and the trip's name.
 */
package com.tordalix.CDTravel.triphelp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TripHelp3InviteSmsListener implements DialogInterface.OnClickListener {
	final TripHelp3 tripHelp;
	TripHelp3InviteSmsListener(TripHelp3 tripHelp) {
		this.tripHelp = tripHelp;
	}
	@Override
	public final void onClick(DialogInterface p1, int p2){
		String sms_body = "您的好友"+tripHelp.sysApplication.getUserSession(tripHelp.activityContext).getNickName()+"邀请您加入他的行程"+tripHelp.trace.getName()+",如果您已经安装了畅行App，直接登录查看个人行程，如果您还未安装，请到google play/App Store/Windows Market搜寻”畅行助手”下载安装, 或可以到畅行官网或直接打开连接http://downloads.example/Download/app.apk下载";
		// ACTION_SENDTO with an smsto: address targets an SMS app, which takes the sms_body extra
		// as the draft text.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + tripHelp.extraNote));
		intent.putExtra("sms_body", sms_body); 
		tripHelp.startActivity(intent);
	}
}
