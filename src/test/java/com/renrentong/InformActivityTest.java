/*
 * Tests the notices list against the test server. drag scrolls the list to a row and sends a down,
 * two moves and an up to the pull-to-refresh view. Dragging up at the bottom loads the next page,
 * and dragging down at the top reloads from the first. rows waits until the list holds a given
 * count, since every page arrives asynchronously. With 18 notices the first page holds 15 and the
 * next 3, and after that short page pulling up starts no request until a reload.
 */
package com.renrentong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnonix.actvity.educationCard.InformActivity;
import com.ixnonix.actvity.educationCard.InformDetailsActivity;
import com.ixnonix.utils.StaticData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Notices in pages of 15 with pull to refresh; a row opens its details and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class InformActivityTest {
	private InformActivity activity;
	private ListView list;

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	private void open() {
		activity = Robolectric.buildActivity(InformActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.infirms_jyk);
	}

	private boolean rows(int count) throws Exception {
		return TestSupport.await(() -> list.getCount() == count);
	}

	/** A finger drag on the refresh view with the list scrolled to this row. */
	private void drag(int row, float from, float to) {
		list.setSelection(row);
		ShadowLooper.idleMainLooper();
		View view = activity.findViewById(R.id.pull_refresh_notis);
		// All four events share one timestamp and x of 10; only the action and y change.
		long t = SystemClock.uptimeMillis();
		// The up event repeats the last move's y, so the finger lifts where the drag stopped.
		float[] ys = {from, (from + to) / 2, to, to};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	@Test
	public void pagesPullsAndRowOpensDetailsMarkedRead() throws Exception {
		TestSupport.startAs(1);
		open();
		assertTrue(rows(15));
		// From the last row of the first page, dragging up from 300 to 100 asks for the next page,
		// adding 3 rows.
		drag(14, 300, 100);
		assertTrue(rows(18));
		// the last page was short: pulling up starts no request now
		Dialog before = ShadowDialog.getLatestDialog();
		drag(17, 300, 100);
		assertSame(before, ShadowDialog.getLatestDialog());
		// From the top, dragging down from 60 to 260 reloads the first page and drops the later
		// rows.
		drag(0, 60, 260);
		assertTrue(rows(15));
		// after a reload the later pages load again
		drag(14, 300, 100);
		assertTrue(rows(18));

		// Row 0 is the newest notice, 通知18, and its details screen is built from the intent the
		// tap started.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(InformDetailsActivity.class.getName(), intent.getComponent().getClassName());
		InformDetailsActivity details = Robolectric.buildActivity(InformDetailsActivity.class, intent)
				.setup().get();
		assertEquals("通知18", ((TextView) details.findViewById(R.id.jyk_det_title)).getText().toString());
		assertEquals("2026-01-18", ((TextView) details.findViewById(R.id.jyk_det_date)).getText().toString());
		assertEquals("内容18", ((TextView) details.findViewById(R.id.jyk_det_meg)).getText().toString());
		// Opening the details marks the notice read on the server; the request is asynchronous, so
		// the flag is awaited.
		assertTrue(TestSupport.await(() -> TestSupport.get("api/notices?idNumber=110101199001010000&currPage=1")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("read").getAsBoolean()));
	}

	@Test
	public void refusedAndFailedAnswersLeaveThePullsWorking() throws Exception {
		TestSupport.startAs(1);
		open();
		assertTrue(rows(15));
		// The server refuses this token, and the loading dialog must still close after both pull
		// directions.
		StaticData.token = "refused";
		drag(14, 300, 100);
		assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		drag(0, 60, 260);
		assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// With the server stopped the request fails to connect, and the dialog closes as well.
		TestSupport.stopServer();
		drag(0, 60, 260);
		assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		Dialog failed = ShadowDialog.getLatestDialog();
		drag(0, 60, 260);
		// A new dialog on the next pull shows that a request still starts after a failure.
		assertNotSame(failed, ShadowDialog.getLatestDialog());
		assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// Refused and failed refreshes leave the 15 rows already shown in place.
		assertEquals(15, list.getCount());
	}

	@Test
	public void noNoticesShowsPlaceholder() throws Exception {
		// Copies the shared data with an empty notices array into a temp file, so the shared file
		// stays unchanged for other tests.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(TestSupport.DATA)
				.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		data.add("notices", new JsonArray());
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		TestSupport.startServer(file.getPath());
		TestSupport.signIn(file.getPath(), 1);
		open();
		// With no notices, the placeholder view becomes visible once the empty reply arrives.
		assertTrue(TestSupport.await(() -> activity.findViewById(R.id.rl_moren).getVisibility() == View.VISIBLE));
	}
}
