/*
 * Robolectric tests of the login screen against the fake server: a good login finishes the screen,
 * marks the app logged in and can remember the account; a wrong password or an empty phone shows
 * an alert; and the two links open registration and password reset. Every test opens the screen
 * through open(), which loads the server list first.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tordalix.CDTravel.Utils.CommonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	SysApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@After
	public void logOut() {
		// the heartbeat and receive threads run while the app is logged in
		if (app != null)
			app.setLoggedIn(false);
	}

	LoginActivity open(String phone, String password) {
		// The application Robolectric built for this test, cast to the app's own class.
		app = (SysApplication) RuntimeEnvironment.getApplication();
		// the start stores the server list (TB_CONFIGS) before any screen talks UDP
		CommonUtils.loadServerConfig(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("value", "1")).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		return login;
	}

	@Test
	public void logsInOnlineAndRemembersTheAccount() throws Exception {
		final LoginActivity login = open("13800000000", "123456");
		((CheckBox) login.findViewById(R.id.remember)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		// The login finishes on another thread, so the test waits for the screen to close.
		Screens.waitFor(() -> login.isFinishing());

		assertEquals("登入成功，成都旅游一点通欢迎您", ShadowToast.getTextOfLatestToast());
		// A successful login leaves result code 0.
		assertEquals(0, shadowOf(login).getResultCode());
		assertTrue(app.isLoggedIn());
		assertEquals("游客小张", app.getUserSession(login).getUserName());

		// A second screen built with no extras fills in the phone and password, which proves the
		// checked box stored them.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.phone)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersAnswer() throws Exception {
		final LoginActivity login = open("13800000000", "654321");
		login.findViewById(R.id.btn_login).performClick();

		assertEquals("密码错误", Screens.alertMessage());
		// The screen stays open and the app stays logged out after the refusal.
		assertFalse(login.isFinishing());
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void emptyPhoneIsAskedFor() throws Exception {
		LoginActivity login = open("", "123456");
		login.findViewById(R.id.btn_login).performClick();

		assertEquals(login.getString(R.string.log_phone), Screens.alertMessage());
	}

	@Test
	public void opensRegisterAndResetPassword() {
		LoginActivity login = open("", "");
		login.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.btn_forget).performClick();
		assertEquals(ResetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
