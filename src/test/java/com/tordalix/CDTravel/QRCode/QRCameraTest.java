/*
 * Drives the QR scanner and its result screen under Robolectric against the local test server,
 * which each class starts once in startServer. The first test stands in for the system: it fires
 * the preview surface callbacks, waits for the autofocus request and the crop rectangle, then
 * feeds a preview frame that frame() builds, and checks that the decoded text reaches
 * ResultActivity. The other tests start ResultActivity directly through result() with a "result"
 * extra and check where each kind of text leads: SMS, phone, picture or web link.
 */
package com.tordalix.CDTravel.QRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class QRCameraTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** A preview frame (Y plane then chroma) at the camera's preview size with text's QR code in the scan frame. */
	static byte[] frame(QRCamera camera, String text) throws Exception {
		// The frame is sized from the camera's own preview parameters, so the decoder reads it at
		// the size it expects.
		Camera.Size size = camera.cameraPreview.camera.getParameters().getPreviewSize();
		// The layout is a full luma plane followed by chroma at half that size; for example,
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte starts at 255, so every pixel outside the code's dark modules reads as white
		// background.
		Arrays.fill(frame, (byte) 255);
		// codes with Chinese text are written in GBK, the set the scanner reads them in
		Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "GBK");
		// The crop rectangle is in screen coordinates and is scaled into frame pixels; for
		// example, cropX 100 with preview width 640 and screenWidth 480 gives 100*640/480 = 133
		// after integer division.
		int left = camera.cropX * size.width / QRCamera.screenWidth, top = camera.cropY * size.height / QRCamera.screenHeight;
		// The code is encoded at the scaled crop size, so it fills the scan frame; a crop of zero
		// width or height would make this size zero.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, camera.cropWidth * size.width / QRCamera.screenWidth,
				camera.cropHeight * size.height / QRCamera.screenHeight, hints);
		// Only the dark modules are written, into the luma plane at row (top+y) and column
		// (left+x); the code must fit inside the frame.
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y))
					frame[(top + y) * size.width + left + x] = 0;
		return frame;
	}

	@Test
	public void aFrameOfTheCameraIsDecodedAndItsTextShown() throws Exception {
		ActivityController<QRCamera> controller = Robolectric.buildActivity(QRCamera.class,
				new Intent(RuntimeEnvironment.getApplication(), QRCamera.class)).setup();
		final QRCamera scanner = controller.get();
		// the system creates the preview surface
		SurfaceView surface = (SurfaceView) scanner.findViewById(R.id.sfvCamera);
		// Robolectric creates no real surface, so the test calls the callbacks the activity
		// registered on the fake holder, and that is what starts the preview.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, QRCamera.screenWidth, QRCamera.screenHeight);
		}
		final Camera camera = scanner.cameraPreview.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		// Waits until autofocus is requested and the crop has been set, because frame() scales
		// from cropWidth and needs it above zero.
		Screens.waitFor(() -> shadowOf(camera).hasRequestedAutoFocus() && scanner.cropWidth > 0);

		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(camera).invokePreviewCallback(frame(scanner, "成都欢迎您"));

		// The result is checked straight after the preview callback, with no wait, so decoding and
		// the hand-off must finish inside that callback.
		Intent result = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(scanner.isFinishing());
		ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		assertEquals("成都欢迎您", shown.textView.getText().toString());
		assertEquals(View.GONE, shown.imageView.getVisibility());
		// Runs the activity through its pause, stop and destroy callbacks once the test is done
		// with it.
		controller.pause().stop().destroy();
	}

	static ResultActivity result(String text) {
		return Robolectric.buildActivity(ResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("result", text)).setup().get();
	}

	@Test
	public void anSmsIsWrittenToItsNumber() {
		// The text "SMSTO:number:body" is split into an smsto: URI and the sms_body extra.
		ResultActivity sms = result("SMSTO:10086:查询话费");
		Intent intent = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:10086", intent.getDataString());
		assertEquals("查询话费", intent.getStringExtra("sms_body"));
		assertTrue(sms.isFinishing());
	}

	@Test
	public void aPhoneNumberIsCalledAfterConfirming() throws Exception {
		ResultActivity phone = result("tel:02886000000");
		AlertDialog confirm = Screens.alert();
		assertEquals("是否确认拨号", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the test looks for the
		// started call.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02886000000", call.getDataString());
	}

	@Test
	public void aPictureIsDownloadedAndShownAnotherLinkOpensTheBrowser() throws Exception {
		// The image view is visible at once, but the bitmap arrives later from the local test
		// server, so the test polls the background until it holds one.
		final ResultActivity picture = result("http://127.0.0.1:17788/pic/goods1.png");
		assertEquals(View.VISIBLE, picture.imageView.getVisibility());
		Screens.waitFor(() -> picture.imageView.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.imageView.getBackground()).getBitmap() != null);
		// 120 is the width of the picture the test server serves.
		assertEquals(120, ((BitmapDrawable) picture.imageView.getBackground()).getBitmap().getWidth());

		// Any other http link goes to ACTION_VIEW, and the result screen then finishes.
		ResultActivity link = result("http://m.travel-portal.example/");
		Intent browser = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.travel-portal.example/", browser.getDataString());
		assertTrue(link.isFinishing());
	}
}
