/*
 * Builds the city introduction screen (RecmdDataList) directly and waits for its picture to load.
 * It then checks the title and body text, and follows a tap on the picture into the ImageDialog1
 * viewer, whose pager must hold one page per URL handed over.
 */
package com.tordalix.CDTravel.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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
public class RecmdDataListTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Test
	public void theCityIntroShowsItsTextAndPictures() throws Exception {
		// the home screen sets the picture loader up before any icon opens a screen
		ImageLoader.init();
		// Built with no Intent, the screen loads its own content; the picture's drawable appears
		// only once that load ends, hence the wait.
		final RecmdDataList intro = Robolectric.buildActivity(RecmdDataList.class).setup().get();
		final ImageView picture = (ImageView) intro.findViewById(R.id.img);
		Screens.waitFor(() -> picture.getDrawable() != null);
		assertEquals("成都简介", ((TextView) intro.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(((TextView) intro.findViewById(R.id.txt)).getText().toString().contains("两千多年建城史"));

		picture.performClick();
		Intent viewer = shadowOf(intro).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), viewer.getComponent().getClassName());
		// Two URLs in the urls extra must become two pages in the viewer's ViewPager adapter.
		assertEquals(2, ((ArrayList) viewer.getSerializableExtra("urls")).size());
		ImageDialog1 pictures = Robolectric.buildActivity(ImageDialog1.class, viewer).setup().get();
		assertEquals(2, ((ViewPager) pictures.findViewById(R.id.guidePage)).getAdapter().getCount());
	}
}
