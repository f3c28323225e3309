/*
 * Robolectric tests of the home screen, all run against the fake server that Screens.server()
 * starts before the class. Each test reaches the home screen the way the app does: LoadActivity
 * starts first, and the Intent it sends builds CDTravelActivity. The tests then tap views and read
 * what the shadows record, such as the next started activity, the latest toast, the stopped
 * service or the alert on screen. Work that ends on other threads, like the banner pictures or the
 * weather, is awaited by polling with Screens.waitFor, and tasks posted to the main looper are run
 * with idle(). The exit tests stop System.exit with a temporary security manager.
 */
package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tordalix.CDTravel.Utils.CommonUtils;
import com.tordalix.CDTravel.Utils.DownloadService;
import com.tordalix.CDTravel.favorites.FavoriteActivity;
import com.tordalix.CDTravel.install.InstallMain;
import com.tordalix.CDTravel.place.NearPlaceMain;
import com.tordalix.CDTravel.wap.WapMain;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.altevel.UdpSenderHolder;

import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CDTravelActivityTest {

	/**
	 * Runs once before the tests, so every screen in this class talks to the same fake server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Screens.server();
	}

	/** The launcher's start, then the home screen it opens. */
	private static CDTravelActivity home() throws Exception {
		LoadActivity load = LoadActivityTest.start();
		// Taking the Intent here pops it from the launcher's queue, so it is not seen again later.
		Intent home = shadowOf(load).getNextStartedActivity();
		// setup() takes the activity through its whole start, so its views and threads are live
		// when a test begins.
		return Robolectric.buildActivity(CDTravelActivity.class, home).setup().get();
	}

	/**
	 * Each call pops one started Intent, so a check made after a tap sees only what that tap
	 * started, and gets null when it started nothing.
	 */
	private static String next(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Runs what has been posted to the main looper, such as location updates handed on by the
	 * shadow location manager.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyIconOpensItsScreen() throws Exception {
		CDTravelActivity main = home();
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
		// A set of class names, so two icons that open the same screen count once: the 22 below
		// counts distinct screens, not icons.
		Set screens = new HashSet();
		for (int i = 0; i < main.pageViews.size(); i++) {
			for (int item : items) {
				View icon = ((View) main.pageViews.get(i)).findViewById(item);
				// Slots without a tag hold no icon and are skipped; a tagged icon that starts
				// nothing fails the test.
				if (icon.getTag() != null) {
					icon.performClick();
					String screen = next(main);
					assertTrue(icon.getTag() + " opens nothing", screen != null);
					screens.add(screen);
				}
			}
		}
		assertEquals(22, screens.size());
		// 走进成都, the third icon of the last page
		assertEquals(R.drawable.img_main_20, ((View) main.pageViews.get(3)).findViewById(R.id.item3).getTag());
		assertTrue(screens.contains(WapMain.class.getName()));
	}

	@Test
	public void withoutNetworkAnIconOnlyTellsSo() throws Exception {
		CDTravelActivity main = home();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the mobile and the Wi-Fi entry are set disconnected, so neither can report a
		// connection when the icon checks the network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

		((View) main.pageViews.get(0)).findViewById(R.id.item3).performClick();
		assertEquals(main.getString(R.string.log_3gerror), ShadowToast.getTextOfLatestToast());
		// Besides the toast, the tap must start no screen.
		assertNull(next(main));
	}

	@Test
	public void theBannerShowsRotatesAndOpensTheAdverts() throws Exception {
		final CDTravelActivity main = home();
		final ImageView banner = (ImageView) main.findViewById(R.id.advert);
		final TextSwitcher line = (TextSwitcher) main.findViewById(R.id.marqText);
		// Waits for the first advert's text in either of the switcher's two views and for a
		// downloaded bitmap in the banner.
		Screens.waitFor(() -> shows(line, "熊猫基地春季游火热进行中") && picture(banner) != null);
		final Bitmap first = picture(banner);

		banner.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/panda/spring.html", link.getDataString());
		// Tapping the text line shows the advert's title in an alert rather than opening the link.
		line.getCurrentView().performClick();
		assertEquals("熊猫基地春季游", Screens.alertMessage());
		Screens.alert().dismiss();

		// the next turn shows the second advert, which has no text: the welcome line scrolls in
		final List given = new ArrayList();
		// Watchers go on both children because the switcher may write into either one, so each
		// text given is recorded.
		for (int i = 0; i < line.getChildCount(); i++)
			((TextView) line.getChildAt(i)).addTextChangedListener(new LineWatcher(given));
		// The child shown now, to prove below that the switcher turned.
		int shown = line.getDisplayedChild();
		// The rotation thread is found by its class's simple name; the test relies on the
		// interrupt cutting its wait short, so it moves to the second advert without waiting out
		// the full turn.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getSimpleName().equals("AdvertRotateThread"))
				thread.interrupt();
		// The bitmap is compared by identity: a new picture object must have replaced the first
		// one.
		Screens.waitFor(() -> given.contains("欢迎使用成都旅游一点通！") && picture(banner) != null && picture(banner) != first);
		assertFalse(shown == line.getDisplayedChild());
		// it has no link either, so a tap opens nothing
		banner.performClick();
		assertNull(next(main));
	}

	@Test
	public void theWeatherIconFollowsTheText() throws Exception {
		// The fake server's weather reply is changed in place, so the finally block must restore
		// it or later tests would see this text.
		Element weather = Screens.server().data.element("Weather").element("Weather");
		weather.setText("雨夹雪");
		try {
			final CDTravelActivity main = home();
			Screens.waitFor(() -> ((TextView) main.findViewById(R.id.w_txt2)).getText().length() > 0);
			assertEquals("雨夹雪", ((TextView) main.findViewById(R.id.w_txt2)).getText().toString());
			// snow is looked for before rain
			ImageView icon = (ImageView) main.findViewById(R.id.w_img);
			// The text contains both 雪 and 雨, so only a snow-first check gives the snow icon.
			assertEquals(R.drawable.weather_snow, shadowOf(icon.getDrawable()).getCreatedFromResId());
		} finally {
			// Puts back the server's usual weather text for the other tests.
			weather.setText("多云转阴");
		}
	}

	@Test
	public void aLocationFixIsKeptOnlyWhenMoreAccurate() throws Exception {
		CDTravelActivity main = home();
		LocationManager system = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// fixes come at least 3 s apart, as the home screen asks for
		shadowOf(system).simulateLocation(fix(30.66, 104.06, 50));
		shadowOf(system).simulateLocation(fix(30.70, 104.10, 80));
		// The second fix is less accurate (80 m against 50 m), so after it is delivered the first
		// fix must still be the one kept.
		idle();
		assertEquals(30.66, main.sysApplication.getConfig().getLatitude(), 1e-9);
		// The max distance holds the accuracy of the kept fix, 50 m here and 20 m after the third
		// fix.
		assertEquals(50, main.sysApplication.getMaxDistance(), 1e-6);
		// This fix is more accurate (20 m), so it replaces the kept one.
		shadowOf(system).simulateLocation(fix(30.65, 104.07, 20));
		idle();
		assertEquals(30.65, main.sysApplication.getConfig().getLatitude(), 1e-9);
		assertEquals(104.07, main.sysApplication.getConfig().getLongitude(), 1e-9);
		assertEquals(20, main.sysApplication.getMaxDistance(), 1e-6);
	}

	/**
	 * Builds one network fix with the given accuracy in metres.
	 */
	private static Location fix(double lat, double lng, float accuracy) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		// Moves the main looper's clock on 4 s first, so the three fixes land about 4, 8 and 12 s
		// later and are each more than the 3 s apart that the home screen asks for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Stamped after the clock moves, so the fix carries the advanced time.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void theBottomBarOpensItsScreens() throws Exception {
		CDTravelActivity main = home();
		Activity stacked = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain activity pushed on the app's activity stack shows whether 首页 finishes what is
		// stacked.
		ActivityStack.push(stacked);
		button(main, "首页").performClick();
		assertTrue(stacked.isFinishing());
		button(main, "周边").performClick();
		assertEquals(NearPlaceMain.class.getName(), next(main));
		button(main, "收藏").performClick();
		assertEquals(FavoriteActivity.class.getName(), next(main));
		button(main, "设置").performClick();
		assertEquals(InstallMain.class.getName(), next(main));
	}

	/**
	 * Finds the first Button among the views that carry the text; other views with the same text,
	 * such as labels, are passed over.
	 */
	private static Button button(Activity screen, String text) {
		ArrayList found = new ArrayList();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (Object view : found)
			if (view instanceof Button)
				return (Button) view;
		throw new AssertionError("no button " + text);
	}

	@Test
	public void exitSendsTheOfflineNoticeAndEndsTheApp() throws Exception {
		CDTravelActivity main = home();
		SysApplication app = main.sysApplication;
		// Logs in first, so the exit has an online user to send the offline notice for.
		Screens.logIn(null, "13800000000", "123456");
		String user = app.getUserSession(main).getUserId();
		// The status the service reports for the user while logged in; the reply after exit must
		// differ.
		assertEquals("21317c", UdpSenderHolder.getInstance(main).sendQuery(main, user));

		// The back key does not leave at once; it raises the exit confirmation.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.log_exit), Screens.alertMessage());
		pressEndingTheApp(DialogInterface.BUTTON_NEUTRAL);

		assertFalse(app.isLoggedIn());
		// the service now has the user offline
		assertEquals("21307c", UdpSenderHolder.getInstance(main).sendQuery(main, user));
		// Exiting also stops the download service, recorded on the application's shadow.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitDuringADownloadWarnsAndClearsTheDownloads() throws Exception {
		// The storage must be mounted so the download directory can be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CDTravelActivity main = home();
		File part = new File(CommonUtils.getDownloadDirectory(), "CDTravel2.0.apk.part");
		// An unfinished download file, which exiting must delete.
		new FileOutputStream(part).close();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(main, DownloadService.class);
		ArrayList services = new ArrayList();
		services.add(running);
		// The activity manager's shadow now lists DownloadService as running, which makes the exit
		// warn about a download.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("正在下载中！确定关闭程序？", Screens.alertMessage());
		pressEndingTheApp(DialogInterface.BUTTON_NEUTRAL);

		assertFalse(part.exists());
		assertEquals(DownloadService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Presses a button of the alert on screen whose work ends with System.exit(0), which is stopped there. */
	private static void pressEndingTheApp(int button) {
		// The old manager is kept and put back in finally, or exits would stay blocked for every
		// later test in the JVM.
		SecurityManager before = System.getSecurityManager();
		// Every permission check passes, so the click's other work runs normally; only checkExit
		// throws, and it carries the exit status in its message.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkPermission(Permission permission, Object context) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Screens.alert().getButton(button).performClick();
			// The exit may happen in a posted task rather than in the click itself, so the looper
			// is run before the test can call it a failure.
			idle();
			fail("the app did not end");
		} catch (SecurityException e) {
			// The app must end with status 0, not with another code.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * Whether one of the welcome line's two views holds text. Robolectric's ViewAnimator shadow keeps its own shown
	 * child, which TextSwitcher.setText's next view does not follow, so the shown view is not always the one written.
	 */
	private static boolean shows(TextSwitcher line, String text) {
		// Both children are checked because of the shadow's shown-child quirk, described in the
		// comment above.
		for (int i = 0; i < line.getChildCount(); i++)
			if (((TextView) line.getChildAt(i)).getText().toString().equals(text))
				return true;
		return false;
	}

	/** Notes each text the welcome line is given. */
	private static class LineWatcher implements TextWatcher {
		/**
		 * Owned by the test, which reads it while the switcher writes.
		 */
		final List given;

		LineWatcher(List given) {
			this.given = given;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable text) {
			// Called after each setText, so the list holds every text in the order it was given.
			given.add(text.toString());
		}
	}

	private static Bitmap picture(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Null when there is no picture yet or it is not a bitmap, so a waitFor on it keeps
		// polling.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}
}
