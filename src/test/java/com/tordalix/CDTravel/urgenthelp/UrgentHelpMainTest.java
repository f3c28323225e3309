package com.tordalix.CDTravel.urgenthelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.CDTravelActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.callPhone.CallphoneMain;
import com.tordalix.CDTravel.hospital.HospitalMain;
import com.tordalix.CDTravel.security.SecurityMain;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrgentHelpMainTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	private static void click(UrgentHelpMain help, String text) {
		ArrayList<View> views = new ArrayList<View>();
		help.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	@Test
	public void theHotlineFromTheConfigDataIsDialledAfterAConfirmAndTheListsOpen() throws Exception {
		CDTravelActivity main = Screens.home(null);
		// 紧急救助 is on the third page
		((ViewPager) main.findViewById(R.id.guidePage)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		main.getWindow().getDecorView().findViewWithTag(R.drawable.img_main_16).performClick();
		UrgentHelpMain help = Robolectric.buildActivity(UrgentHelpMain.class, shadowOf(main).getNextStartedActivity()).setup().get();

		click(help, "拨打服务热线");
		assertEquals("确定拨打电话号码：028-86000000?", Screens.alertMessage());
		assertNull(shadowOf(help).getNextStartedActivity());
		Screens.alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-86000000", dial.getDataString());

		click(help, "常用电话");
		assertEquals(CallphoneMain.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		click(help, "附近医疗机构");
		assertEquals(HospitalMain.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		click(help, "附近公安");
		assertEquals(SecurityMain.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
