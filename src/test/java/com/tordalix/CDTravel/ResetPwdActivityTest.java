/*
 * Drives the password-reset form against the test server's account service. reset() fills in the
 * phone and email and taps OK without waiting. Each test then waits, either for the activity to
 * finish or for Screens.alertMessage, and checks the toast, the alert or the service's mails and
 * logins.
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
import org.robolectric.shadows.ShadowToast;

import travelserver.AccountService;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	ResetPwdActivity reset(String phone, String email) {
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.phone)).setText(phone);
		((EditText) reset.findViewById(R.id.email)).setText(email);
		reset.findViewById(R.id.btn_ok).performClick();
		return reset;
	}

	@Test
	public void mailsANewPasswordThatReplacesTheOldOne() throws Exception {
		AccountService accounts = Screens.server().accounts;
		accounts.register("13700000001", "old111", "小赵", "zhao@example.com");
		final ResetPwdActivity reset = reset("13700000001", "zhao@example.com");
		// The reset request runs in the background, so the test waits for the activity to finish
		// before it reads the toast.
		Screens.waitFor(() -> reset.isFinishing());

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作成功"));
		// Every non-digit is stripped from the mailed text, so this relies on the new password
		// being the only digits in the mail.
		String password = accounts.mails.get("zhao@example.com").replaceAll("\\D", "");
		assertTrue(accounts.login("13700000001", password).contains("<Code>0</Code>"));
		// The regex keeps only the text inside the Result element of the login answer, which shows
		// that the old password no longer works.
		assertEquals("密码错误", accounts.login("13700000001", "old111").replaceAll(".*<Result>(.*)</Result>.*", "$1"));
	}

	@Test
	public void aWrongEmailShowsTheServersAnswer() throws Exception {
		Screens.server().accounts.register("13700000002", "old222", "小钱", "qian@example.com");
		reset("13700000002", "other@example.com");

		assertEquals("手机号码与注册邮箱不符", Screens.alertMessage());
	}

	@Test
	public void emptyEmailIsAskedFor() throws Exception {
		// An empty email is refused on the device, with no request to the service.
		reset("13700000003", "");

		assertEquals("注册邮箱不能为空", Screens.alertMessage());
	}
}
