/*
 * Robolectric tests of the error report screen. It opens from a scenic spot's detail screen with
 * the spot's name, address and area filled in, or from a restaurant's PlaceDetail passed with list
 * type "3". Committing without a chosen reason raises an alert and keeps the screen open; a
 * complete report reaches the fake server, where the test reads its fields back.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.CDTravel.Scenic.ScenicDetail;
import com.tordalix.CDTravel.Scenic.ScenicDetailTest;

import java.util.List;

import model.FilterOption;
import model.PlaceDetail;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProblemFeedbackTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** The error report of the spot in the first list row, from its detail screen. */
	static ProblemFeedback openFromSpot() throws Exception {
		// Opens the detail of the first row, then calls its report handler directly with a null
		// view; the Intent that handler starts builds the report screen.
		ScenicDetail detail = ScenicDetailTest.openDetail(0);
		detail.feedback(null);
		return Robolectric.buildActivity(ProblemFeedback.class, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	static String text(ProblemFeedback feedback, int id) {
		return ((TextView) feedback.findViewById(id)).getText().toString();
	}

	@Test
	public void noReasonChosenIsPointedOut() throws Exception {
		ProblemFeedback feedback = openFromSpot();
		// The spinner is untouched, so no error type has been chosen.
		feedback.commit(null);
		assertEquals("温馨提示:未选择错误类型", Screens.alertMessage());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void sendsTheReportWithTheReasonAreaAndText() throws Exception {
		final ProblemFeedback feedback = openFromSpot();
		assertEquals("大熊猫繁育研究基地", text(feedback, R.id.edit_name));
		assertEquals("成华区熊猫大道1375号", text(feedback, R.id.edit_addr));
		assertEquals("成华区", text(feedback, R.id.text_addr));

		((Spinner) feedback.findViewById(R.id.spinner)).setSelection(2);
		// The spinner's selection is delivered through the main looper, so it is run before
		// anything reads the choice; index 2 ends up as Type "2" in the report.
		shadowOf(Looper.getMainLooper()).idle();
		feedback.findViewById(R.id.text_addr).performClick();
		// The area label opens the area picker for a result; the picker is built from that
		// request, and its result is handed back below.
		ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
		final DialogAddressActivity picker = Robolectric.buildActivity(DialogAddressActivity.class, request.intent).setup().get();
		final ListView areas = (ListView) picker.findViewById(R.id.listView3);
		Screens.waitFor(() -> areas.getAdapter() != null);
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			if (((FilterOption) areas.getAdapter().getItem(i)).getName().equals("锦江区"))
				areas.performItemClick(null, i, i);
		}
		// Delivers the picker's result as the framework would, which updates the label and the
		// area code sent (510104 for 锦江区 here).
		shadowOf(feedback).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("锦江区", text(feedback, R.id.text_addr));
		((EditText) feedback.findViewById(R.id.edit_other)).setText("入口已迁到北门");

		List reports = Screens.server().places.reports;
		// The size before sending, so the report read below is the one this commit added even if
		// earlier tests sent others.
		int before = reports.size();
		feedback.commit(null);
		// Sending happens on another thread; the screen finishes once the server accepts.
		Screens.waitFor(() -> feedback.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Element report = (Element) reports.get(before);
		assertEquals("2", report.elementText("Type"));
		// The id and kind come from the spot the report was opened from, not from anything typed
		// here.
		assertEquals("1001", report.elementText("BizId"));
		assertEquals("1", report.elementText("BizType"));
		assertEquals("510104", report.elementText("AddrCode"));
		assertEquals("入口已迁到北门", report.elementText("Desc"));
	}

	@Test
	public void aRestaurantsReportStartsWithItsDetails() throws Exception {
		LoadActivity load = Screens.load();
		// what a restaurant's detail screen sends: its list type and the loaded restaurant
		PlaceDetail hall = new PlaceDetail();
		hall.setId("3001");
		hall.setName("陈记麻婆豆腐");
		hall.setAddrCode("510105");
		hall.setAddr("青羊区西玉龙街197号");
		hall.setTel("028-80411137");
		// Type "3" and the PlaceDetail extra are what the restaurant's detail screen sends.
		Intent intent = new Intent(load, ProblemFeedback.class).putExtra("type", "3").putExtra("object", hall);
		ProblemFeedback feedback = Robolectric.buildActivity(ProblemFeedback.class, intent).setup().get();
		assertEquals("陈记麻婆豆腐", text(feedback, R.id.edit_name));
		// The area label shows the district for the restaurant's area code 510105.
		assertEquals("青羊区", text(feedback, R.id.text_addr));
		// The screen keeps the PlaceDetail it was given, with its id intact.
		assertEquals("3001", feedback.restaurantInfo.getId());
	}
}
