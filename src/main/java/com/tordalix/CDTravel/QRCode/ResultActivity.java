/*
 * Acts on a scanned code's text from the "result" extra. SMSTO text opens an SMS composer, and
 * text starting with tel in any case asks before dialing. http text containing jpg or png is
 * downloaded and shown by ImageLoadTask, other http text opens in a viewer, and anything else is
 * displayed as text.
 */
package com.tordalix.CDTravel.QRCode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.M1Activity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.ActivityStack;

import java.net.HttpURLConnection;
import java.net.URL;

public class ResultActivity extends M1Activity {
	String result;
	TextView textView;
	ImageView imageView;
	Context context;

	/**
	 * Returns an opened connection, or null if building the URL, connecting or opening the input
	 * stream throws. An HTTP error status makes getInputStream throw, so it also yields null. Only
	 * a 10-second connect timeout is set.
	 */
	public static HttpURLConnection openConnection2(String url) {
		HttpURLConnection connection = null;
		try {
			URL serverUrl = new URL(url);
			connection = (HttpURLConnection) serverUrl.openConnection();
			// 10秒连接超时
			connection.setConnectTimeout(10000);
			connection.connect();
			connection.getInputStream();

		} catch (Exception e) {
			connection = null;
			e.printStackTrace();
		}
		return connection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_qrcode_result);
		ActivityStack.getInstance().push(this);
		context = this;
		imageView = (ImageView) findViewById(R.id.ImageView01);
		textView = (TextView) findViewById(R.id.TextView01);
		result = getIntent().getStringExtra("result");
		// The prefix test is case-sensitive. With split limit 3, "SMSTO:555:a:b" gives number
		// "555" and body "a:b", and missing parts become empty strings.
		if (result.indexOf("SMSTO") == 0) {
			// SMSTO:号码:内容
			String[] sms = result.split(":", 3);
			Uri smsToUri = Uri.parse("smsto:" + (sms.length > 1 ? sms[1] : ""));
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", sms.length > 2 ? sms[2] : ""); // 簡訊內容
			startActivity(intent);
			finish();
		} else if (result.toLowerCase().indexOf("tel") == 0) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			dlg.setMessage("是否确认拨号")
					.setPositiveButton("確定", new CallConfirmListener(this))
					.setNegativeButton("取消", new CancelClickListener(this))
					.show();
		} else if (result.indexOf("http") == 0) {
			// jpg or png may appear anywhere in the lower-cased text, not only as the extension.
			if (result.toLowerCase().indexOf("jpg") >= 0
					|| result.toLowerCase().indexOf("png") >= 0) {
				imageView.setVisibility(ImageView.VISIBLE);
				textView.setVisibility(TextView.GONE);
				//-------------------下面代码设置图片
				ImageView ii = imageView;
				ImageLoadTask task = new ImageLoadTask(this);
				// The scanned text is the URL that ImageLoadTask downloads.
				task.execute(result, ii);
			} else {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(result);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(uri);
				startActivity(intent);
				finish();
			}

		} else {

			// Text of any other kind is shown as-is and the image view is hidden.
			textView.setText(result);
			imageView.setVisibility(ImageView.GONE);
			textView.setVisibility(TextView.VISIBLE);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key closes the result screen.
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
