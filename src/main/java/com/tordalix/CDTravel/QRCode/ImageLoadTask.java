/*
 * Downloads an image URL in the background and shows it in the result activity's imageView.
 * doInBackground connects through ResultActivity.openConnection2, reads the body in 512-byte
 * chunks up to the declared content length, and decodes the bytes with BitmapFactory.
 * onPostExecute then sets the bitmap as the view's background.
 */
package com.tordalix.CDTravel.QRCode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class ImageLoadTask extends AsyncTask<Object, Object, Object> {

	final ResultActivity activity;
	ImageLoadTask(ResultActivity activity) {
		this.activity = activity;
	}

	private static Bitmap downloadBitmap(Object... args) {
		// args[0] is the URL string.
		HttpURLConnection httpUrlConnection = ResultActivity.openConnection2((String) args[0]);
		// 连接失败时返回null
		if (httpUrlConnection == null) {
			return null;
		}
		int temp = httpUrlConnection.getContentLength();
		// A content length of -1 means none was reported; then nothing is read and null is
		// returned.
		if (temp != -1) {
			byte[] buffer = new byte[512];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in;
			try {
				in = httpUrlConnection.getInputStream();
				int nPos = 0;
				do {
					// Each read asks for at most the bytes still owed. With a length of 1300, the
					// requests are 512, 512 and 276; then the request is 0, read returns 0, and
					// the loop ends.
					int nBufOutSize = in.read(buffer, 0, Math.min(buffer.length, Math.max(0, temp - nPos)));

					if (nBufOutSize <= 0) {
						break;
					} else {
						bytes.write(buffer, 0, nBufOutSize);
						nPos += nBufOutSize;
					}
				} while (true);

				byte[] data = bytes.toByteArray();
				// decodeByteArray yields null for bytes it cannot decode.
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected final Object doInBackground(Object... args) {
		return downloadBitmap(args);
	}

	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		try {
			// result is null when the download or decoding failed, and it is passed to
			// BitmapDrawable unchanged. Exceptions are only printed.
			activity.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
