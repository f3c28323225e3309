/*
 * Handles the three filter buttons. Each tap highlights the tapped button, resets the other two,
 * and opens a picker activity for a result. The request and "resultCode" extra are 1 for area
 * rank, 2 for address and 4 for sort order, matching the branches in ScenicVideo.onActivityResult.
 */
package com.tordalix.CDTravel.scenicVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalix.CDTravel.DialogAddressActivity;
import com.tordalix.CDTravel.DialogCommntActivity;
import com.tordalix.CDTravel.R;

import java.io.Serializable;

final class ScenicVideoClickListener implements View.OnClickListener {
	final ScenicVideo video;

	ScenicVideoClickListener(ScenicVideo video) {
		this.video = video;
	}

	public final void onClick(View v) {
		switch (v.getId()) {

		// 景区级别
		case R.id.btn1: {
			// Only the tapped button gets the pressed background.
			video.areaButton.setBackgroundResource(R.drawable.btn_spanner_b);
			video.addressButton.setBackgroundResource(R.drawable.btn_spanner);
			video.commentButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(video.context,
					DialogCommntActivity.class);
			Bundle bundle = new Bundle();
			// The area picker gets its choices from the activity's areaOptions list.
			bundle.putSerializable("dataList", (Serializable) video.areaOptions);
			intent.putExtra("resultCode", 1);
			intent.putExtras(bundle);
			video.startActivityForResult(intent, 1);
			break;
		}
		// 景区地址
		case R.id.btn2: {
			video.addressButton.setBackgroundResource(R.drawable.btn_spanner_b);
			video.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			video.commentButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(video.context,
					DialogAddressActivity.class);
			// The address picker receives no list here.
			intent.putExtra("resultCode", 2);
			video.startActivityForResult(intent, 2);
			break;
		}
		// 排序方式
		case R.id.btn3: {
			video.commentButton.setBackgroundResource(R.drawable.btn_spanner_b);
			video.addressButton.setBackgroundResource(R.drawable.btn_spanner);
			video.areaButton.setBackgroundResource(R.drawable.btn_spanner);
			Intent intent = new Intent(video.context,
					DialogCommntActivity.class);
			// The sort picker receives an empty bundle.
			Bundle bundle = new Bundle();
			intent.putExtra("resultCode", 4);
			intent.putExtras(bundle);
			video.startActivityForResult(intent, 4);
			break;
		}
		}
	}
}
