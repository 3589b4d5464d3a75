/*
 * Drives the app end to end under Robolectric with native graphics. A stub server is started on a
 * fixed port from stubs/example.json and the session is filled for one user. The launcher activity
 * is resolved and built, and an optional home button is clicked by its text to reach the next
 * screen. After the main looper has run, the screen is drawn to a PNG and its visible texts, open
 * dialogs and latest toast are printed; stop must run after the test because TestSupport holds the
 * server process.
 */
package com.renrentong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the stub server on stubs/example.json, signs in as the user
 * -Dstart.user (default 1), starts the app from its launcher, taps the home button -Dstart.button
 * if given, waits for the network answers, writes target/screen.png and prints the texts shown.
 * Surefire runs it only when named: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@After
	public void stop() {
		TestSupport.stopServer();
	}

	@Test
	public void start() throws Exception {
		// The two-argument overload is used, so StaticData.BASE_URL is left as it is rather than
		// pointed at port 8089.
		TestSupport.startServer("stubs/example.json", 8089);
		TestSupport.signIn("stubs/example.json", Long.parseLong(System.getProperty("start.user", "1")));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity answering MAIN with LAUNCHER in this package is taken; get(0) throws
		// if none is declared.
		ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Activity activity = launch(launcher.setClassName(home.activityInfo.packageName, home.activityInfo.name));
		String button = System.getProperty("start.button", "");
		if (!button.isEmpty()) {
			// The button is matched by its exact text anywhere in the decor view, depth first.
			View found = find(activity.getWindow().getDecorView(), button);
			if (found == null) {
				throw new IllegalArgumentException("no home button " + button);
			}
			found.performClick();
			// Only an activity started by the click is followed; if the click started none,
			// getNextStartedActivity gives null and launch fails on it.
			activity = launch(Shadows.shadowOf(activity).getNextStartedActivity());
		}
		// Waits for the screen's requests: about three seconds of main-looper turns.
		for (int i = 0; i < 60; i++) {
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view was laid out by setup, so its width and height size the bitmap; real
		// pixels come from the native graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (target/screen.png)");
		print(root);
		// The shown-dialogs list also keeps dismissed ones, so only those still showing are
		// printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The class named by the intent's component is loaded by reflection and built through create,
	 * start and resume with that intent, so the activity's getIntent sees its extras.
	 */
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static View find(View view, String text) {
		// contentEquals compares the characters of the shown CharSequence, so case and spacing
		// must match exactly.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(View view) {
		// A view that is not visible skips its whole subtree, so texts inside hidden containers
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
