/*
 * Sends one prepared member message off the main thread through UdpSenderHolder. Back on the main
 * thread, success logs the message, shows a toast and closes the activity. Failure only shows a
 * toast and leaves the screen open for another try.
 */
package com.tordalix.CDTravel.teamtrv;

import android.os.AsyncTask;
import android.widget.Toast;

import db.MessageStore;
import net.altevel.UdpSenderHolder;

/**
 * 组队游-向队员发送消息异步任务
 */
final class SendMessageTask extends AsyncTask {
	final MemberSendMsgActivity activity;

	private SendMessageTask(MemberSendMsgActivity paramMemberSendMsgActivity) {
		this.activity = paramMemberSendMsgActivity;
	}

	SendMessageTask(MemberSendMsgActivity paramMemberSendMsgActivity, byte paramByte) {
		this(paramMemberSendMsgActivity);
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObject) {
		// Only the first element is sent. The cast works because execute received a String[] as
		// its varargs array.
		String str = ((String[]) paramArrayOfObject)[0];
			if (UdpSenderHolder.getInstance(activity.context).sendMessage(
					this.activity.context,
					this.activity.app.getUserSession(this.activity.context).getUserId(), str))
				return Boolean.valueOf(true);
			else
				return Boolean.valueOf(false);
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		boolean bool = ((Boolean) paramObject).booleanValue();
		super.onPostExecute(Boolean.valueOf(bool));

		if (bool == true) {
			MessageStore localMessageStore = new MessageStore(this.activity.context);
			// The stored text is read again from the edit box, so it is the untrimmed text shown
			// when the task completes, not the wrapped line that was sent.
			localMessageStore.saveMessage(
					this.activity.app.getUserSession(this.activity.context).getUserId(),
					"我发送到" + this.activity.joinInfo.get("UserName"),
					this.activity.msgEdit.getText().toString());
			localMessageStore.close();
			Toast.makeText(this.activity.context, "讯息发送成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(this.activity.context, "讯息发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
