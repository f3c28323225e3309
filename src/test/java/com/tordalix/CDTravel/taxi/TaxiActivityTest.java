/*
 * Opens the taxi service screen, waits for its picture to load, and checks its title and text. It
 * then follows the picture into the ImageDialog1 viewer, and the 电话叫车 button through its confirm
 * dialog to a dial Intent for 962999.
 */
package com.tordalix.CDTravel.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.CDTravel.ImageDialog1;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import app.imageloader.ImageLoader;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Test
	public void theTaxiServiceShowsItsPictureAndDials() throws Exception {
		// the home screen sets the picture loader up before any icon opens a screen
		ImageLoader.init();
		// Built with no Intent, the screen fetches its own content; the picture's drawable is set
		// only once that fetch ends.
		final TaxiActivity taxi = Robolectric.buildActivity(TaxiActivity.class).setup().get();
		final ImageView picture = (ImageView) taxi.findViewById(R.id.img);
		Screens.waitFor(() -> picture.getDrawable() != null);
		assertEquals("电召出租车", ((TextView) taxi.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(((TextView) taxi.findViewById(R.id.txt)).getText().toString().contains("24小时服务"));

		picture.performClick();
		Intent viewer = shadowOf(taxi).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), viewer.getComponent().getClassName());
		// One picture, so one URL goes to the viewer.
		assertEquals(1, ((ArrayList) viewer.getSerializableExtra("urls")).size());

		ArrayList<View> button = new ArrayList<View>();
		// The call button is found by its text, searching the whole window.
		taxi.getWindow().getDecorView().findViewsWithText(button, "电话叫车", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		assertEquals("是否拨打962999", Screens.alertMessage());
		Screens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets anything the dialog's click posted finish before the dial
		// Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(taxi).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:962999", dial.getDataString());
	}
}
