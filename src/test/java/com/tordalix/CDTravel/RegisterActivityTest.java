/*
 * Fills in the registration form, taps register and reads the alert the activity shows. After a
 * success it also logs the new account in through the test server's account service. All three
 * tests share register(), which returns without waiting, so each test waits through
 * Screens.alertMessage.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/**
	 * Fields by id: ET_4 takes the name, ET_1 the phone, ET_2 the email and ET_3 the password, in
	 * the order of the arguments.
	 */
	RegisterActivity register(String name, String phone, String email, String password) throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.ET_4)).setText(name);
		((EditText) register.findViewById(R.id.ET_1)).setText(phone);
		((EditText) register.findViewById(R.id.ET_2)).setText(email);
		((EditText) register.findViewById(R.id.ET_3)).setText(password);
		register.findViewById(R.id.btn_register).performClick();
		return register;
	}

	@Test
	public void registersANewUserWhoCanThenLogIn() throws Exception {
		RegisterActivity register = register("小李", "13900000001", "li@example.com", "abc123");

		assertEquals(register.getString(R.string.log_sucregist), Screens.alertMessage());
		// The service's login answer is a text reply whose Code element is 0 on success.
		assertTrue(Screens.server().accounts.login("13900000001", "abc123").contains("<Code>0</Code>"));
	}

	@Test
	public void aRegisteredPhoneIsRefused() throws Exception {
		// The phone is registered straight on the server, so the form's request hits a number that
		// already exists.
		Screens.server().accounts.register("13900000002", "abc123", "小王", "wang@example.com");
		register("小王", "13900000002", "wang2@example.com", "abc123");

		assertEquals("该手机号码已经注册", Screens.alertMessage());
	}

	@Test
	public void emptyUserNameIsAskedForFirst() throws Exception {
		// With every field empty, the prompt shown is the one for the user name, so the name is
		// checked before the other fields.
		RegisterActivity register = register("", "", "", "");

		assertEquals(register.getString(R.string.log_username), Screens.alertMessage());
	}
}
