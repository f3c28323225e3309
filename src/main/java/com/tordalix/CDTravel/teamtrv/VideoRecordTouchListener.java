/*
 * Records video while the shoot button is held. Pressing starts recording. Releasing stops it,
 * reads the output file, Base64-encodes it and sends it with the trip id over UDP through
 * sendReject.
 */
package com.tordalix.CDTravel.teamtrv;

import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import net.altevel.UdpSenderHolder;
import org.kobjects.base64.Base64;

/**
 * 视频录制界面拍摄按钮触摸监听器
 */
final class VideoRecordTouchListener implements View.OnTouchListener {
	final VideoRecordActivity activity;

	VideoRecordTouchListener(VideoRecordActivity paramVideoRecordActivity) {
		this.activity = paramVideoRecordActivity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) { 
			case MotionEvent.ACTION_DOWN:
				this.activity.startRecording();
				break;
			case MotionEvent.ACTION_UP:
				this.activity.stopRecording();
				
				File localFile = new File(VideoRecordActivity.outputPath);
				// The length field below counts these raw bytes, not the longer Base64 text.
				byte[] arrayOfByte = VideoRecordActivity.readFileBytes(localFile);
				// No file is left when the recording could not start.
				if (arrayOfByte == null)
					break;
				String str1 = new String(Base64.encode(arrayOfByte));
				// Removes any CR LF pairs from the encoded text so the payload stays on one line
				// inside the '|'-separated message.
				String str2 = str1.replaceAll("\\r\\n", "");
				// The message is seven spaces, the padded trip id, the padded byte count and the
				// Base64 data, each followed by '|', then a carriage return.
				String str = "       " + VideoRecordActivity.padToWidth(this.activity.trvId)+"|"
						+ VideoRecordActivity.padToWidth(arrayOfByte.length+"") + "|" + str2 + "|\r";
				UdpSenderHolder.getInstance(activity.context).sendReject(activity.context, activity.sysApplication.getUserSession(activity.context).getUserId(), str);
				break;
			default:
				break;
		}

		// False leaves every event unconsumed, so the button's own touch handling still runs.
		return false;
	}
}
