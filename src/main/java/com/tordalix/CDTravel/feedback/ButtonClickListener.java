/*
 * Handles taps on the area and comment filter buttons of Feedback. The tapped button gets the
 * highlighted background and the other is reset. A picker activity then opens for a result, with
 * request code 2 for area and 3 for comment, and Feedback.onActivityResult applies the choice and
 * reruns the search.
 */
package com.tordalix.CDTravel.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

/**
 * 按钮点击事件监听器
 */
final class ButtonClickListener implements View.OnClickListener {

	final Feedback feedback;

	ButtonClickListener(Feedback feedbackMain) {
		super();
		this.feedback = feedbackMain;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn2: // 区域（弹出窗口）
			feedback.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
			feedback.commentButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(feedback.context, DialogAddressActivity.class);
			intent.putExtra("resultCode",2);
			feedback.startActivityForResult(intent, 2);
			break;
		case R.id.btn3: // 评论（弹出窗口）
			feedback.commentButton.setBackgroundResource(R.drawable.btn_spanner_b);
			feedback.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent_c = new Intent(feedback.context, DialogCommntActivity.class);
			Bundle bundle = new Bundle();
			// The comment picker receives Feedback's commentList under "dataList". The cast holds
			// because the list is the ArrayList that Feedback creates.
			bundle.putSerializable("dataList", (Serializable) feedback.commentList);
			intent_c.putExtra("resultCode",3);
			intent_c.putExtras(bundle);
			feedback.startActivityForResult(intent_c, 3);
			break;
		}
	}

}
