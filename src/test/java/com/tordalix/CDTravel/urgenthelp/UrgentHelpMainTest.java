/*
 * Walks from the home screen to UrgentHelpMain and checks both the hotline dial taken from the
 * config data and the three list entries. The home page is paged, so the menu is moved to the
 * right page before the tile is found by its drawable tag.
 */
package com.tordalix.CDTravel.urgenthelp;

import static com.tordalix.CDTravel.PlaceLists.click;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.PlaceLists;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.callPhone.CallphoneMain;
import com.tordalix.CDTravel.hospital.HospitalMain;
import com.tordalix.CDTravel.security.SecurityMain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrgentHelpMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Called once before the test so the screens have data to load.
		Screens.server();
	}

	@Test
	public void theHotlineFromTheConfigDataIsDialledAfterAConfirmAndTheListsOpen() throws Exception {
		CDTravelActivity main = Screens.home(null);
		// 紧急救助 is on the third page
		((ViewPager) main.findViewById(R.id.guidePage)).setCurrentItem(2);
		// Idling the main looper lets the page change settle, so the tile's view exists in the
		// decor view.
		shadowOf(Looper.getMainLooper()).idle();
		main.getWindow().getDecorView().findViewWithTag(R.drawable.img_main_16).performClick();
		// UrgentHelpMain is built from the intent the tile started, so it gets exactly the extras
		// the home screen sent.
		UrgentHelpMain help = Robolectric.buildActivity(UrgentHelpMain.class, shadowOf(main).getNextStartedActivity()).setup().get();

		click(help, "拨打服务热线");
		// The first click only asks for confirmation, so no activity has been started yet;
		// Screens.confirmDial then checks the question and the number dialled.
		assertNull(shadowOf(help).getNextStartedActivity());
		Screens.confirmDial(help, "确定拨打电话号码：028-86000000?", "028-86000000");

		// Each entry is clicked by its label and must open the named screen.
		PlaceLists.opens(help, "常用电话", CallphoneMain.class);
		PlaceLists.opens(help, "附近医疗机构", HospitalMain.class);
		PlaceLists.opens(help, "附近公安", SecurityMain.class);
	}
}
