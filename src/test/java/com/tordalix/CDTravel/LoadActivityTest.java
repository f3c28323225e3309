package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import db.ParameterStore;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	static LoadActivity start() throws Exception {
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing() || Screens.alert() != null);
		return load;
	}

	@Test
	public void startsAtTheLauncherAndReachesTheHomeScreen() throws Exception {
		LoadActivity load = start();

		List parameters = new ParameterStore(load).findAll();
		assertTrue(parameters.size() > 20);
		Intent home = shadowOf(load).getNextStartedActivity();
		assertEquals(CDTravelActivity.class.getName(), home.getComponent().getClassName());

		final CDTravelActivity main = Robolectric.buildActivity(CDTravelActivity.class, home).setup().get();
		ViewPager pages = (ViewPager) main.findViewById(R.id.guidePage);
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(4, main.pointViews.length);
		int icons = 0;
		for (int i = 0; i < main.pageViews.size(); i++) {
			int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
			for (int item : items)
				icons += ((View) main.pageViews.get(i)).findViewById(item).getTag() != null ? 1 : 0;
		}
		assertEquals(21, icons);
		Screens.waitFor(() -> ((TextView) main.findViewById(R.id.w_txt1)).getText().length() > 0);
		assertEquals("成都", ((TextView) main.findViewById(R.id.w_txt1)).getText().toString());
		assertEquals("8℃~15℃", ((TextView) main.findViewById(R.id.w_txt3)).getText().toString());

		// 景点门票, the third icon of the first page, opens the scenic spots
		((View) main.pageViews.get(0)).findViewById(R.id.item3).performClick();
		assertEquals(com.tordalix.CDTravel.Scenic.ScenicMain.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsOffered() throws Exception {
		Element version = Screens.server().data.element("Version").element("Version");
		version.setText("2.0");
		try {
			LoadActivity load = start();
			assertEquals("发现新版本，是否现在更新？", Screens.alertMessage());
			assertNull(shadowOf(load).getNextStartedActivity());
		} finally {
			version.setText("1.0");
		}
	}
}
