/*
 * Sends the text typed in MemberSendToOthers as an SMS to every entry of its userList, at each
 * entry's "Mobile" value. It then shows a toast and closes every activity recorded in
 * ActivityStack. A blank message only shows a prompt, and the cancel button closes just this
 * screen.
 */
package com.tordalix.CDTravel.triphelp;

import android.telephony.gsm.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.tordalix.CDTravel.ActivityStack;
import com.tordalix.CDTravel.R;

import java.util.List;

final class MemberSmsSendListener implements View.OnClickListener {
	final MemberSendToOthers activity;
	MemberSmsSendListener(MemberSendToOthers athletesFragment){
		activity = athletesFragment;
	}
	@Override
	public final void onClick(View v){
		switch(v.getId()){
		case R.id.btn_set:
			String message = activity.messageView.getText().toString();
			if(message!=null&&!message.trim().equals("")){
				SmsManager manager = SmsManager.getDefault();
				for(int i=0;i<activity.userList.size();i++){
					// Texts longer than 70 characters, the single-SMS limit for non-Latin text,
					// are cut by divideMessage, and each part goes out as its own message.
					if(message.length()>70){
						List<String> texts = manager.divideMessage(message); 
						System.out.println(texts.size());
						for (String text : texts) { 
							// A failed send is dropped so the loop carries on with the next part
							// and the next recipient.
							try{
								manager.sendTextMessage(activity.userList.get(i).get("Mobile"), null,
										text, null, null);	
							}catch(Exception e){

							}
						}
					}else{
						// A failed send here is dropped too, so one bad number does not stop the
						// remaining recipients.
						try{

							manager.sendTextMessage(activity.userList.get(i).get("Mobile"), null,
									message, null, null);	
						}catch(Exception e){

						}
					}
				}
				Toast.makeText(activity.context, "发送成功", Toast.LENGTH_SHORT).show();
				ActivityStack.getInstance().finishAll();
			}else{
				Toast.makeText(activity.context, "请输入要发送的內容", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_cancle:
			activity.finish();
			break;
		}
	}
}
