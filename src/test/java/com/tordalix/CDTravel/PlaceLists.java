package com.tordalix.CDTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.CDTravel.urgenthelp.UrgentHelpMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import db.FavoriteStore;
import model.FilterOption;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Test support for the place lists (hotels, restaurants, shops, hospitals, police stations) and their details. */
public class PlaceLists {

	/** Opens the list with the Intent another screen sends (after the app's start if it names no screen) and waits for its rows. */
	public static <T extends Activity> T open(Class<T> type, Intent intent, Function<T, List> items) throws Exception {
		// An Intent captured from another screen already names its class and is used as it is.
		// Only a bare Intent is pointed at the type, with the loaded start screen as its context.
		if (intent.getComponent() == null)
			intent.setClass(Screens.load(), type);
		// setup() runs create, start and resume, but the rows can arrive later. The wait ends once
		// the items function reports at least one row.
		final T list = Robolectric.buildActivity(type, intent).setup().get();
		Screens.waitFor(() -> items.apply(list).size() > 0);
		return list;
	}

	/** Starts the app, gives the home screen the fix (null: none) and taps the icon: the Intent it sends. */
	public static Intent fromHome(double[] fix, int icon) throws Exception {
		CDTravelActivity home = Screens.home(fix);
		// The icon id is boxed, so only a view whose tag is an equal Integer matches.
		home.getWindow().getDecorView().findViewWithTag(icon).performClick();
		// getNextStartedActivity removes the Intent it returns, so a second call gives a later
		// Intent or null.
		return shadowOf(home).getNextStartedActivity();
	}

	/** Starts the app with a fix in Tianfu Square and taps that item of the urgent help screen: the Intent it sends. */
	public static Intent fromUrgentHelp(String item) throws Exception {
		Screens.home(new double[] { 30.6574, 104.0659 });
		UrgentHelpMain help = Robolectric.buildActivity(UrgentHelpMain.class).setup().get();
		click(help, item);
		return shadowOf(help).getNextStartedActivity();
	}

	/** Clicks each view on screen showing just that text. */
	public static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT also matches views whose text only contains the given text,
		// ignoring case. The equals check keeps exact matches only.
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(text))
				view.performClick();
		}
	}

	/**
	 * Renders the row afresh, with no view to reuse, and reads the text of its child with that id.
	 * The position counts headers too, because it is passed to the list's own adapter.
	 */
	public static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each row's "Name" with commas: rows A and B give "A,B", an empty list gives "" and a
	 * row without a Name gives "null".
	 */
	public static String names(List items) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < items.size(); i++)
			names.append(i == 0 ? "" : ",").append(((Map) items.get(i)).get("Name"));
		return names.toString();
	}

	/** Types the keyword, taps the button and waits for the rows. */
	public static void search(Activity screen, final List items, String keyword, String button) throws Exception {
		((EditText) screen.findViewById(R.id.ET_1)).setText(keyword);
		click(screen, button);
		// items must be the list the screen fills with the search result.
		Screens.waitFor(() -> items.size() > 0);
	}

	/** A search for a keyword nothing matches: the service's message, whose button leaves only the footer, so no old row can be tapped. */
	public static void findsNothing(Activity screen, ListView list, String keyword, Runnable search, String message) throws Exception {
		((EditText) screen.findViewById(R.id.ET_1)).setText(keyword);
		search.run();
		assertEquals(message, Screens.alertMessage());
		// The dialog's click handler runs only once the main looper is idled.
		Screens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// When the count equals the footer count, no data row is left.
		assertEquals(list.getFooterViewsCount(), list.getCount());
	}

	/** Opens the picker behind the tab, taps the item with that name and hands its answer back. */
	public static void pick(Activity screen, final List items, int tab, String name) throws Exception {
		screen.findViewById(tab).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The address picker keeps its options in listView3 and the other picker in listView1.
		boolean address = request.intent.getComponent().getClassName().equals(DialogAddressActivity.class.getName());
		Class<? extends Activity> type = address ? DialogAddressActivity.class : DialogCommntActivity.class;
		final Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(address ? R.id.listView3 : R.id.listView1);
		// Waits for more than one option, not just for the adapter to exist.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every option with that name is clicked, with a null view and the position as its id.
			if (((FilterOption) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		}
		// Picking finishes the picker. Its result is handed to the screen by hand with
		// receiveResult.
		assertTrue(picker.isFinishing());
		shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.waitFor(() -> items.size() > 0);
		assertEquals(name, ((TextView) screen.findViewById(tab)).getText().toString());
	}

	/** Taps the row: the Intent the list sends. */
	public static Intent tap(Activity screen, ListView list, int position) {
		list.performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the picture: the Intent of the gallery, which opens with that one picture. */
	public static Intent gallery(Activity detail, String url) {
		detail.findViewById(R.id.img1).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageDialog1.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList(url), gallery.getSerializableExtra("urls"));
		return gallery;
	}

	/** Taps 拨打, which asks first and then dials the phone. */
	public static void dial(Activity detail, String phone) throws Exception {
		Screens.click(detail, "拨打");
		// The prompt is "确定拨打电话：" then the number then "?", for example "确定拨打电话：028-80137137?".
		Screens.confirmDial(detail, "确定拨打电话：" + phone + "?", phone);
	}

	/** Taps the button: the Intent it sends to that screen. */
	public static Intent opens(Activity detail, String button, Class<? extends Activity> type) {
		Screens.click(detail, button);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps 收藏: the place is kept under that type, with this screen, its id and name. */
	public static void favourite(Activity detail, String type, String id, String name) {
		Screens.click(detail, "收藏");
		assertEquals("加入最爱成功！", ShadowToast.getTextOfLatestToast());
		// Only the first favourite of the type is checked, so the store must hold no earlier one
		// of that type.
		Cursor row = new FavoriteStore(detail).findFavorites(type);
		assertTrue(row.moveToFirst());
		assertEquals(detail.getClass().getName(), row.getString(row.getColumnIndex("ActivityName")));
		assertEquals(id, row.getString(row.getColumnIndex("Id")));
		assertEquals(name, row.getString(row.getColumnIndex("Name")));
		row.close();
	}
}
