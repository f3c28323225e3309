/*
 * Handles one camera preview frame at a time. It crops the frame to the scan rectangle, scaled
 * from screen to preview coordinates, binarizes the luminance and runs ZXing's MultiFormatReader
 * on it. A QR_CODE result starts ResultActivity with the decoded text under "result" and closes
 * the scanner; a failure only shows the scanning message.
 */
package com.tordalix.CDTravel.QRCode;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class PreviewFrameDecoder implements Camera.PreviewCallback {

	final QRCamera activity;
	PreviewFrameDecoder(QRCamera activity) {
		this.activity = activity;
	}

	public final void onPreviewFrame(byte[] data, Camera camera) {
		// The preview may run at a size other than the screen's; the scan frame is scaled to it.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Screen coordinates are scaled with integer division. With screenWidth 1080 and a preview
		// width of 1920, cropX 270 becomes 270*1920/1080 = 480.
		CropLuminanceSource source = new CropLuminanceSource(data, size.width, size.height,
				activity.cropX * size.width / QRCamera.screenWidth, activity.cropY * size.height / QRCamera.screenHeight,
				activity.cropWidth * size.width / QRCamera.screenWidth, activity.cropHeight * size.height / QRCamera.screenHeight);

		// 這裡的拿到的亮度值，是為了解析
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

		MultiFormatReader reader = new MultiFormatReader();
		try {
			Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
			// Decoded bytes are read as GBK text.
			hints.put(DecodeHintType.CHARACTER_SET, "GBK");
			Result result = reader.decode(binaryBitmap, hints);
			String format = result.getBarcodeFormat().toString();
			// Other barcode formats are decoded but ignored, so scanning continues with the next
			// focused frame.
			if (format.equals("QR_CODE")) {
				Intent intent = new Intent(activity.context, ResultActivity.class);
				intent.putExtra("result", result.getText());
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			// Any exception only updates the status text, including ZXing's NotFoundException when
			// the frame holds no code.
			activity.resultText.setText("掃描中。。。");
		}
	}

}
