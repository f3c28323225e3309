/*
 * Tests the feedback menu and the comment form. Each of the four kinds opens its place list with a
 * "map" extra that names the list method and the title. Opening a spot's form first asks for a
 * login; after logging in, a grade and text are posted to the test server, while a refused login
 * finishes the form. Before each test the app's start data are loaded and the menu is built; after
 * each, the logged-in state is cleared.
 */
package com.tordalix.CDTravel.feedback;

import static com.tordalix.CDTravel.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.tordalix.CDTravel.LoginActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Scenic.ScenicMain;
import com.tordalix.CDTravel.hall.HallMain;
import com.tordalix.CDTravel.hotel.HotelMain;
import com.tordalix.CDTravel.shop.ShopMain;
import com.tordalix.CDTravel.ui.polldown.PullDownView;

import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMainTest {

	FeedbackMain menu;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@Before
	public void openTheMenu() throws Exception {
		// the start stores the server list the login's UDP query needs
		Screens.load();
		menu = Robolectric.buildActivity(FeedbackMain.class, new Intent()).setup().get();
	}

	@After
	public void logOut() {
		// the heartbeat and receive threads run while the app is logged in
		((SysApplication) RuntimeEnvironment.getApplication()).setLoggedIn(false);
	}

	@Test
	public void eachKindOpensItsListInQuestionnaireMode() {
		// Each entry holds the button text, the list activity expected and the method name the
		// list is told to call. The title passed on equals the button text.
		Object[][] kinds = {
				{ "餐饮反馈", HallMain.class, "GetHallList" },
				{ "酒店反馈", HotelMain.class, "GetHotelList" },
				{ "景区反馈", ScenicMain.class, "GetSpotList" },
				{ "购物反馈", ShopMain.class, "GetShopList" } };
		for (int i = 0; i < kinds.length; i++) {
			click(menu, (String) kinds[i][0]);
			// Each click's started intent is taken off the shadow in turn, so every loop pass
			// reads the intent of its own click.
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class) kinds[i][1]).getName(), intent.getComponent().getClassName());
			HashMap params = (HashMap) intent.getSerializableExtra("map");
			assertEquals(kinds[i][2], params.get("method"));
			assertEquals(kinds[i][0], params.get("title"));
		}
	}

	@Test
	public void aRowAsksForALoginAndThenSendsTheStarsAndTheText() throws Exception {
		FeedbackCommit form = openTheFormForTheFirstSpot();
		Intent login = shadowOf(form).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("3", login.getStringExtra("value"));

		// Runs the login screen from the captured intent with a phone number and a password,
		// against the test server.
		LoginActivity account = Screens.logIn(login, "13800000000", "123456");
		// Only the result code is returned, with no data, and the form must stay open afterwards.
		shadowOf(form).receiveResult(login, shadowOf(account).getResultCode(), null);
		assertFalse(form.isFinishing());

		// Spinner position 3 is sent as Grade "4", so the posted grade is the position plus one.
		form.gradeSpinner.setSelection(3);
		// Idling the main looper lets the spinner's selection callback run before the form is
		// submitted.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.comment)).setText("熊猫很可爱，排队有点久。");
		click(form, "提交");
		// The post is asynchronous, and the form finishes only after it succeeds.
		Screens.waitFor(() -> form.isFinishing());
		assertEquals("发表成功,请等待内容审核...", ShadowToast.getTextOfLatestToast());

		// The server keeps every posted comment, so the last one is the comment just sent.
		List comments = Screens.server().places.comments;
		Element sent = (Element) comments.get(comments.size() - 1);
		// BelongId "1010" is the id of the spot tapped in openTheFormForTheFirstSpot.
		assertEquals("1010", sent.elementText("BelongId"));
		assertEquals("4", sent.elementText("Grade"));
		assertEquals("熊猫很可爱，排队有点久。", sent.elementText("Comments"));
	}

	@Test
	public void withoutALoginTheFormCloses() throws Exception {
		FeedbackCommit form = openTheFormForTheFirstSpot();
		Intent login = shadowOf(form).getNextStartedActivity();
		// A result code of 1 with no data counts as no login, and the form finishes.
		shadowOf(form).receiveResult(login, 1, null);
		assertTrue(form.isFinishing());
	}

	/** 景区反馈 on the menu, then the last spot of the first page (one no other test reads the comments of). */
	private FeedbackCommit openTheFormForTheFirstSpot() throws Exception {
		click(menu, "景区反馈");
		ScenicMain spots = Robolectric.buildActivity(ScenicMain.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The spot list sits inside a PullDownView, and getListView() returns the inner ListView
		// that holds the rows.
		final ListView rows = ((PullDownView) spots.findViewById(R.id.listView)).getListView();
		// The footer is always counted, so rows beyond the footer count mean the first page has
		// arrived.
		Screens.waitFor(() -> rows.getCount() > rows.getFooterViewsCount());
		rows.performItemClick(null, 9, 0);
		Intent intent = shadowOf(spots).getNextStartedActivity();
		assertEquals(FeedbackCommit.class.getName(), intent.getComponent().getClassName());
		FeedbackCommit form = Robolectric.buildActivity(FeedbackCommit.class, intent).setup().get();
		// The form title is the spot's name followed by "反馈".
		assertEquals("望江楼公园反馈", ((android.widget.TextView) form.findViewById(R.id.txtTitle)).getText().toString());
		return form;
	}
}
