package com.tordalix.CDTravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import travelserver.TravelServer;

/** Test support: the service replacement, waiting for the screens' background tasks and the steps many tests share. */
public class Screens {

	public static TravelServer server() throws Exception {
		return TravelServer.start();
	}

	/** Runs the main looper until the condition holds (tasks finish on real threads), at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20000 ms (20 s) after the first call.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idle the paused main looper first, so callbacks that background threads posted run
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// The deadline is tested only after a failed check, so a condition met on the last
			// pass still returns.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// A short sleep gives the worker threads time without spinning.
			Thread.sleep(20);
		}
	}

	/** The alert (not a progress dialog) on screen now, or null. */
	public static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can return a dismissed dialog or a ProgressDialog, which is a
		// subclass of AlertDialog, so both are ruled out.
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/** Waits for an alert and returns its message. */
	public static String alertMessage() throws Exception {
		waitFor(() -> alert() != null);
		return shadowOf(alert()).getMessage().toString();
	}

	/** The call prompt on screen asks the question; its 确定 opens the dialler with the number. */
	public static void confirmDial(Activity screen, String question, String number) throws Exception {
		Assert.assertEquals(question, alertMessage());
		// The prompt's 确定 is the neutral button, not the positive one.
		alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idle so the click handler runs and starts the dial Intent before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		Assert.assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number can be shorter than the one in the question, e.g. 028-85200000 for
		// "028-85200000 转 1".
		Assert.assertEquals("tel:" + number, dial.getDataString());
	}

	/** Runs the launcher until it hands on: the start builds config.db and stores the server list. */
	public static LoadActivity load() throws Exception {
		// setup() runs the launcher through resume, but its work runs on threads, so the test
		// waits for it to call finish.
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		waitFor(() -> load.isFinishing());
		return load;
	}

	/** The home screen the launcher opens, given the fix { lat, lng } if not null (the app may then have fixes). */
	public static CDTravelActivity home(double[] fix) throws Exception {
		// This takes the Intent the launcher started, so the home screen gets whatever extras it
		// sent.
		Intent intent = shadowOf(load()).getNextStartedActivity();
		// the home screen asks for fixes when it resumes, if the app may have them
		if (fix != null)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		CDTravelActivity home = Robolectric.buildActivity(CDTravelActivity.class, intent).setup().get();
		if (fix != null) {
			Location location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude(fix[0]);
			location.setLongitude(fix[1]);
			location.setAccuracy(30);
			location.setTime(System.currentTimeMillis());
			// The fix goes to the listeners registered during setup, and idle delivers it.
			shadowOf((LocationManager) home.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return home;
	}

	/** Stores the parameter rows { group, name, value } in config.db, as the start copies them there. */
	public static void parameters(String[][] rows) {
		// Mode 0 is MODE_PRIVATE, and this is the same file the app opens, created if the start
		// has not run.
		SQLiteDatabase config = RuntimeEnvironment.getApplication().openOrCreateDatabase("config.db", 0, null);
		// Rows are appended, not replaced, so storing a group and name twice leaves two rows.
		config.execSQL("CREATE TABLE IF NOT EXISTS UC_Parameter (PGroup TEXT, PName TEXT, PValue TEXT)");
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("PGroup", row[0]);
			values.put("PName", row[1]);
			values.put("PValue", row[2]);
			config.insert("UC_Parameter", null, values);
		}
		config.close();
	}

	/** Clicks the one view on screen whose text holds the label (the layouts' buttons have no ids); returns the screen. */
	public static Activity click(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches substrings and ignores case, so the label must occur in
		// exactly one view; the assertion message names the label.
		Assert.assertEquals(label, 1, found.size());
		found.get(0).performClick();
		return screen;
	}

	/** Starts the screen the last one asked for, with the Intent it sent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the Intent it returns, so each started Intent is taken
		// once.
		Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the login screen with that Intent (null: as the launcher would), logs in and waits for it to close. */
	public static LoginActivity logIn(Intent intent, String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// Login runs on a thread, and if the screen never finishes, waitFor fails after 20 s.
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		return login;
	}

	/** Logs in on the login screen the caller started for a result and hands the result back. */
	public static void logInFor(Activity caller, String phone, String password) throws Exception {
		// The caller must have used startActivityForResult, and passing back the same Intent lets
		// receiveResult find the request code.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		Assert.assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = logIn(intent, phone, password);
		shadowOf(caller).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}
}
