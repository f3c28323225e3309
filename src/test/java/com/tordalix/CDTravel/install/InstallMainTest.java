/*
 * Robolectric tests drive the settings screen and the screens it starts against the local
 * replacement service that Screens.server() brings up before any test runs. open() loads the
 * server config into the application and builds the settings activity. next() turns the intent an
 * activity last started into a live activity, so each test walks from screen to screen. Login
 * state lives on the shared SysApplication, and it is cleared after every test. Tests that change
 * the server's data put it back in a finally block.
 */
package com.tordalix.CDTravel.install;

import static com.tordalix.CDTravel.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordalix.CDTravel.DialogLoginActivity;
import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Screens;
import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;

import java.util.Map;

import org.dom4j.Element;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallMainTest {

	/**
	 * Set only by open(). It stays null in a test that never calls open(), which is why logOut()
	 * checks it.
	 */
	SysApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	@After
	public void logOut() {
		// Ends each test logged out, so a login made in one test cannot carry into the next.
		if (app != null)
			app.setLoggedIn(false);
	}

	/** The settings screen as the bottom bar opens it. */
	InstallMain open() {
		app = (SysApplication) RuntimeEnvironment.getApplication();
		// The server config goes into the application before the activity is built, so the screen
		// starts with it already loaded.
		CommonUtils.loadServerConfig(app);
		return Robolectric.buildActivity(InstallMain.class, new Intent(app, InstallMain.class)).setup().get();
	}

	static Activity next(Activity from) {
		// Takes the next recorded intent off the shadow's queue. If nothing was started, intent is
		// null and the line below throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception so the test fails as an assertion failure.
			throw new AssertionError(e);
		}
	}

	@Test
	public void myAccountAsksForLoginThenShowsTheUserAndLogsOut() throws Exception {
		InstallMain install = open();
		TextView loginView = (TextView) install.findViewById(R.id.txtLogin);
		// The label contains full-width spaces and reads "log in" while no user is logged in.
		assertEquals("登　　录", loginView.getText().toString());

		click(install, "会员资料");
		UserInfo info = (UserInfo) next(install);
		Screens.logInFor(info, "13800000000", "123456");
		assertEquals("游客小张", ((TextView) info.findViewById(R.id.nikename)).getText().toString());
		assertEquals("13800000000", ((TextView) info.findViewById(R.id.telphone)).getText().toString());
		assertEquals("zhang@example.com", ((TextView) info.findViewById(R.id.email)).getText().toString());

		// A fresh settings screen picks up the login made on UserInfo through the shared
		// application.
		InstallMain again = open();
		assertEquals("注　　销", ((TextView) again.findViewById(R.id.txtLogin)).getText().toString());
		again.findViewById(R.id.txtLogin).performClick();
		assertEquals("登　　录", ((TextView) again.findViewById(R.id.txtLogin)).getText().toString());
		assertFalse(app.isLoggedIn());
	}

	/** A new user logs in from the settings screen and opens the profile form from the member's page. */
	UserAlter alterAs(String mobile, String password, String name, String mail) throws Exception {
		// Each test registers its own mobile number so that the accounts it edits do not collide.
		Screens.server().accounts.register(mobile, password, name, mail);
		InstallMain install = open();
		install.findViewById(R.id.txtLogin).performClick();
		Screens.logInFor(install, mobile, password);
		click(install, "会员资料");
		UserInfo info = (UserInfo) next(install);
		click(info, "修改资料");
		return (UserAlter) next(info);
	}

	@Test
	public void editsTheProfileOnTheService() throws Exception {
		final UserAlter alter = alterAs("13900000018", "abc123", "阿明", "ming@example.com");
		assertEquals("阿明", alter.nickNameEdit.getText().toString());

		alter.nickNameEdit.setText("明明");
		alter.findViewById(R.id.female).performClick();
		alter.birthdayButton.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based. So 4 is May, and the date shows as 1990/05/03 and is
		// stored as 1990/5/3 0:00:00.
		picker.updateDate(1990, 4, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending dialog callback before the button text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990/05/03", alter.birthdayButton.getText().toString());
		click(alter, "提交修改");
		// Submitting does not finish at once. The form finishing marks that the service call is
		// done.
		Screens.waitFor(() -> alter.isFinishing());

		assertEquals("修改成功成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> user = Screens.server().accounts.users.get("13900000018");
		assertEquals("明明", user.get("NickName"));
		assertEquals("女", user.get("Sex"));
		assertEquals("1990/5/3 0:00:00", user.get("BirthDay"));
		// The password is unchanged, so submitting the form left it as registered.
		assertEquals("abc123", user.get("UserPswd"));
		assertEquals("明明", app.getUserSession(alter).getNickName());
	}

	@Test
	public void theProfileFormOpenedLoggedOutClosesWhenTheLoginNoticeIsLeft() throws Exception {
		open();
		// Built directly, without a login first, so the form should ask for one.
		UserAlter alter = Robolectric.buildActivity(UserAlter.class, new Intent(app, UserAlter.class)).setup().get();
		IntentForResult notice = shadowOf(alter).getNextStartedActivityForResult();
		assertEquals(DialogLoginActivity.class.getName(), notice.intent.getComponent().getClassName());
		// started for a result, so leaving the notice comes back to the form
		assertTrue(notice.requestCode >= 0);

		// Hands the form a cancelled result, as if the user had left the notice.
		shadowOf(alter).receiveResult(notice.intent, Activity.RESULT_CANCELED, null);
		assertTrue(alter.isFinishing());
	}

	@Test
	public void aMobileOfAnotherUserIsRefused() throws Exception {
		UserAlter alter = alterAs("13900000019", "abc123", "阿亮", "liang@example.com");
		// This number belongs to the existing account the first test logs in with.
		alter.mobileEdit.setText("13800000000");
		click(alter, "提交修改");

		assertEquals("该手机号码已经注册", Screens.alertMessage());
		assertFalse(alter.isFinishing());
		// The refused change leaves the session's mobile number as it was.
		assertEquals("13900000019", app.getUserSession(alter).getMobileAlias());
	}

	@Test
	public void aNewVersionIsDownloadedThroughTheDownloadService() throws Exception {
		// Raises the server's version above the installed 1.0 so the check finds an update.
		Element version = Screens.server().data.element("Version").element("Version");
		version.setText("2.0");
		try {
			InstallMain install = open();
			click(install, "检查新版本");
			// The version check answers asynchronously, so the test waits until a screen has been
			// started.
			Screens.waitFor(() -> shadowOf(install).peekNextStartedActivity() != null);
			final InstallVersion update = (InstallVersion) next(install);
			final TextView shown = (TextView) update.findViewById(R.id.version);
			Screens.waitFor(() -> shown.getText().length() > 0);
			assertEquals("2.0", shown.getText().toString());

			click(update, "立即下载");
			Intent download = shadowOf(update).getNextStartedService();
			assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
			assertEquals("http://127.0.0.1:17788/download/CDTravel1.0.apk", download.getStringExtra("url"));
			assertEquals("CDTravel2.0.apk", download.getStringExtra("filename"));
			// The download directory comes from the same helper the app uses.
			assertEquals(CommonUtils.getDownloadDirectory(), download.getStringExtra("dir"));
		} finally {
			// Restores 1.0 so other tests, such as theInstalledVersionIsTheLatest, find no update.
			version.setText("1.0");
		}
	}

	@Test
	public void theInstalledVersionIsTheLatest() throws Exception {
		InstallMain install = open();
		click(install, "检查新版本");
		Screens.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// peek leaves the queue untouched. An empty queue shows that no update screen was opened.
		assertTrue(shadowOf(install).peekNextStartedActivity() == null);
	}

	@Test
	public void aboutShowsTheServicePhoneAndTheTermsTheirText() throws Exception {
		// the launcher stores the parameters (ServiceTel among them)
		Screens.load();
		InstallMain install = open();
		click(install, "关于我们");
		Activity about = next(install);
		assertTrue(((TextView) about.findViewById(R.id.about)).getText().toString().contains("028-86000000"));
		// Clicking the link text hands the address to a view intent rather than opening a screen
		// in the app.
		click(about, "http://www.tourism-bureau.example/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());

		// The settings activity is still usable. next() reads its newest started intent, the terms
		// screen.
		click(install, "服务条款");
		Activity clause = next(install);
		assertEquals(install.getString(R.string.clause1), ((TextView) clause.findViewById(R.id.txt1)).getText().toString());
	}
}
