/*
 * run() waits for LoadActivity to finish, starts whatever activity its intent names, and lets
 * background work settle. Then print() walks the view tree recursively, and the decor view is
 * drawn into a bitmap. The NATIVE graphics mode makes draw() produce real pixels for the PNG.
 */
package com.tordalix.CDTravel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: starts the service replacement, launches the app at its launcher under Robolectric,
 * follows it to the screen it opens, prints what that screen shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Screens.server();
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> load.isFinishing());
		Intent next = shadowOf(load).getNextStartedActivity();
		// The next screen is not fixed, so its class is resolved by name from the launcher's
		// intent.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs posted work, then sleeps two seconds for tasks on real threads, then idles again so
		// their posted results reach the views.
		Screens.waitFor(() -> true);
		Thread.sleep(2000);
		Screens.waitFor(() -> true);
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen, screen.getWindow().getDecorView(), "");
		View root = screen.getWindow().getDecorView();
		// The decor view must already have been laid out; a width or height of zero makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or opening the file throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screen.png");
	}

	static void print(Activity screen, View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A text view is printed only if its text is not empty. An image view is printed only if
		// its tag holds an Integer, which is read as a resource id and printed by entry name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		else if (view instanceof ImageView && view.getTag() instanceof Integer)
			System.out.println(indent + "icon: " + screen.getResources().getResourceEntryName((Integer) view.getTag()));
		// Children are printed two spaces deeper than their parent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(screen, ((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
