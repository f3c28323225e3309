/*
 * Handles the send and cancel buttons of the screen for messaging one team member. Non-blank text
 * is wrapped in a line starting with field 2 and the member's UserId, then handed to
 * SendMessageTask, which sends it off the main thread.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.View;
import android.widget.Toast;

import com.tordalix.CDTravel.R;

/**
 * 组队游-向队员发送消息界面点击监听器
 */
final class MemberSendMsgClickListener implements View.OnClickListener {
	final MemberSendMsgActivity activity;

	MemberSendMsgClickListener(MemberSendMsgActivity paramMemberSendMsgActivity) {
		this.activity = paramMemberSendMsgActivity;
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.btn_set:
				String str = this.activity.msgEdit.getText().toString();
				// Blank or whitespace-only input only shows a toast. Otherwise the text is sent
				// untrimmed.
				if ((str!= null)&&!str.trim().equals("")) {
					String con = "       " + "2|" + this.activity.joinInfo.get("UserId") + "|" + str + "|\r";
					// The byte argument only selects the package-visible constructor. execute must
					// get a String[] because the task casts its argument array to one.
					new SendMessageTask(this.activity, (byte) 0).execute(new String[] { con});
				} else {
					Toast.makeText(this.activity.context, "请输入要发送的內容", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_cancle:
				this.activity.finish();
				break;
		}
	}
}
