package com.tordalix.CDTravel.Scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.LoadActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScenicMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** Starts the app from its launcher and taps the scenic icon on the home screen. */
	static ScenicMain openFromHome() throws Exception {
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		Intent home = shadowOf(load).getNextStartedActivity();
		CDTravelActivity main = Robolectric.buildActivity(CDTravelActivity.class, home).setup().get();
		main.findViewById(R.id.item3).performClick();
		final ScenicMain scenic = Robolectric.buildActivity(ScenicMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Screens.waitFor(() -> scenic.results.size() > 0);
		return scenic;
	}

	@Test
	public void listsTheFirstPageOfSpots() throws Exception {
		ScenicMain scenic = openFromHome();
		assertEquals(10, scenic.results.size());
	}
}
