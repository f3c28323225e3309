/*
 * Robolectric tests of the launcher, LoadActivity, run against the local test service reached
 * through Screens.server(). Each test builds the launcher and waits until it either finishes or
 * shows an alert, then checks which screen or service it started. The service's version data
 * decides the path: with 1.0 the launcher goes straight to the home screen, while offerUpdate
 * raises it to 2.0 so the update alert appears first. The @After method puts 1.0 back because
 * later tests use the same data. Other tests turn location off to get the settings prompt, or make
 * ChkVersion throw to get the network error alert.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;
import com.tordalix.CDTravel.install.InstallVersion;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Element;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import db.ParameterStore;
import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	/**
	 * Screens.server() is called before any test so the service the launcher talks to is reachable
	 * when the first activity is built.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	static LoadActivity start() throws Exception {
		// setup() runs create, start and resume, so the launcher's start-up has begun when it
		// returns. The wait then lasts until that start-up ends, either by finishing the activity
		// after handing over to the next screen or by leaving an alert (update offer or error) on
		// screen.
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing() || Screens.alert() != null);
		return load;
	}

	@After
	public void oldVersionBack() throws Exception {
		// Restores the version and download link that offerUpdate changes. Without this, a later
		// test would start against version 2.0 and meet the update alert instead of the home
		// screen.
		Element version = Screens.server().data.element("Version");
		version.element("Version").setText("1.0");
		version.element("DownloadUrl").setText("http://127.0.0.1:17788/download/CDTravel1.0.apk");
	}

	/** Starts the launcher with version 2.0 on the service, which offers the update. */
	private static LoadActivity offerUpdate() throws Exception {
		Element version = Screens.server().data.element("Version");
		version.element("Version").setText("2.0");
		version.element("DownloadUrl").setText("http://127.0.0.1:17788/download/CDTravel2.0.apk");
		LoadActivity load = start();
		// Besides the alert text, no activity may have started yet, because the launcher waits for
		// the user's answer before it moves on.
		assertEquals("发现新版本，是否现在更新？", Screens.alertMessage());
		assertNull(shadowOf(load).getNextStartedActivity());
		return load;
	}

	/** Presses a button of the alert on screen and runs what it posts. */
	private static void press(int button) {
		// The click alone does not run the button's effect; idle() runs the main-thread work it
		// queued, so a started activity or service is visible to the assertions that follow.
		Screens.alert().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsAtTheLauncherAndReachesTheHomeScreen() throws Exception {
		LoadActivity load = start();

		List parameters = new ParameterStore(load).findAll();
		// Reading more than 20 rows from ParameterStore shows that the start-up filled the
		// parameter table before it handed over to the home screen.
		assertTrue(parameters.size() > 20);
		Intent home = shadowOf(load).getNextStartedActivity();
		assertEquals(CDTravelActivity.class.getName(), home.getComponent().getClassName());

		final CDTravelActivity main = Robolectric.buildActivity(CDTravelActivity.class, home).setup().get();
		ViewPager pages = (ViewPager) main.findViewById(R.id.guidePage);
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(4, main.pointViews.length);
		// A slot counts only if its view carries a tag, so the expected 22 counts the icons
		// actually placed on the guide pages, not the six fixed slots each page has.
		int icons = 0;
		for (int i = 0; i < main.pageViews.size(); i++) {
			int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
			for (int item : items)
				icons += ((View) main.pageViews.get(i)).findViewById(item).getTag() != null ? 1 : 0;
		}
		assertEquals(22, icons);
		// The weather text fills in after the home screen is built, so the test waits for the city
		// row before it reads both weather rows.
		Screens.waitFor(() -> ((TextView) main.findViewById(R.id.w_txt1)).getText().length() > 0);
		assertEquals("成都", ((TextView) main.findViewById(R.id.w_txt1)).getText().toString());
		assertEquals("8℃~15℃", ((TextView) main.findViewById(R.id.w_txt3)).getText().toString());

		// 景点门票, the third icon of the first page, opens the scenic spots
		((View) main.pageViews.get(0)).findViewById(R.id.item3).performClick();
		assertEquals(com.tordalix.CDTravel.Scenic.ScenicMain.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withLocationOffTheSettingsComeFirst() throws Exception {
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The settings prompt appears only when both the GPS and the network provider are off.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals("定位服务未开启，是否打开定位设置？", Screens.alertMessage());
		press(DialogInterface.BUTTON_POSITIVE);

		ShadowActivity.IntentForResult settings = shadowOf(load).getNextStartedActivityForResult();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
		// back from the settings the start goes on to the home screen
		shadowOf(load).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		// Answering the settings screen with RESULT_CANCELED is enough for the start-up to go on,
		// so this covers the return from settings whatever the user did there.
		Screens.waitFor(() -> load.isFinishing());
		assertEquals(CDTravelActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theUpdateIsDownloadedAndOfferedForInstall() throws Exception {
		// Marks external storage as mounted so the download service has somewhere to write the
		// file checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoadActivity load = offerUpdate();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(CDTravelActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());

		// Accepting the update both opens the home screen and starts DownloadService. Robolectric
		// records a started service without running it, so the test builds and starts the service
		// itself.
		Intent download = shadowOf(load).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and a start id of 1.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		final NotificationManager notifications = (NotificationManager) load.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download ends off the test thread, so the wait polls notification 0 until its title
		// reports that the download is complete.
		Screens.waitFor(() -> shadowOf(notifications).getNotification(0) != null
				&& shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString().contains("下载完成"));
		File apk = new File(CommonUtils.getDownloadDirectory(), "CDTravel2.0.apk");
		// Comparing the whole file shows that every byte the service sent reached the download
		// directory, under the name taken from the download link.
		assertEquals("CDTravel AppType 1 Version 2.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// the notification opens the update screen, which installs the downloaded file
		Notification done = shadowOf(notifications).getNotification(0);
		assertEquals(InstallVersion.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void declinedUpdateGoesHome() throws Exception {
		LoadActivity load = offerUpdate();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(CDTravelActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertTrue(load.isFinishing());
		// Declining must leave no service started, so nothing is downloaded.
		assertNull(shadowOf(load).getNextStartedService());
	}

	@Test
	public void aFailingServiceShowsTheErrorDialog() throws Exception {
		// method() returns the handler it replaces; the finally block puts it back so that later
		// tests see a working ChkVersion.
		TravelServer.Method checkVersion = Screens.server().method("ChkVersion", p -> {
			throw new IllegalStateException("服务维护中");
		});
		try {
			LoadActivity load = start();
			// When the ChkVersion handler throws, the launcher shows the network error text and
			// starts no other screen.
			assertEquals(load.getString(R.string.log_3gerror), Screens.alertMessage());
			assertNull(shadowOf(load).getNextStartedActivity());
		} finally {
			Screens.server().method("ChkVersion", checkVersion);
		}
	}
}
