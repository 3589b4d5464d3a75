/*
 * Checks the growth-points screen against the server loaded from TestSupport.DATA. open signs in a
 * user, builds the screen and waits until the progress bar shows that user's points. tap clicks
 * the picture and returns the text of the latest dialog. The offer follows the points: 150 gets
 * the 10 yuan offer, 200 the 20 yuan one and 30 no dialog. Confirming the 10 yuan exchange at 150
 * leaves 50 both on the bar and on the server.
 */
package com.renrentong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnonix.actvity.GameActivity;
import com.ixnonix.actvity.ParentGameIntioduceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Growth points shown, exchanged for phone credit at 100/200. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity activity;

	@Before
	public void setUp() throws Exception {
		// setUp only starts the server; each test signs in its own users, because the points
		// differ per user.
		TestSupport.startServer(TestSupport.DATA);
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	/** Opens the screen as this user and waits until the points are shown. */
	private void open(long user, int points) throws Exception {
		TestSupport.signIn(TestSupport.DATA, user);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(TestSupport.await(() -> progress() == points));
	}

	private int progress() {
		return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog exists yet or it has no message view, so await conditions can poll
		// this without throwing.
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		return text == null ? null : text.getText().toString();
	}

	private String tap() {
		activity.findViewById(R.id.bg).performClick();
		return dialogText();
	}

	@Test
	public void pointsExchangeOnServerAndScreenAndIntroOpens() throws Exception {
		open(1, 150);
		assertEquals("确定兑换10元话费吗？", tap());
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_determine).performClick();
		// The exchange is confirmed by the server before the success dialog appears, so it is
		// awaited.
		assertTrue(TestSupport.await(() -> dialogText() != null && dialogText().startsWith("兑换成功")));
		assertEquals(50, progress());
		assertEquals(50, TestSupport.get("api/growth").getAsJsonObject("data").get("point").getAsInt());
		// the intro text below the picture
		((ViewGroup) activity.findViewById(R.id.bg).getParent()).getChildAt(2).performClick();
		assertEquals(ParentGameIntioduceActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offerFollowsThePointBand() throws Exception {
		open(2, 200);
		assertEquals("确定兑换20元话费吗？", tap());
		open(3, 30);
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.bg).performClick();
		// At 30 points the tap opens no dialog, so the latest dialog is still the one from before.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void noPointsSaysSo() throws Exception {
		TestSupport.signIn(TestSupport.DATA, 4);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// With no points the screen shows this dialog by itself once loaded, without a tap.
		assertTrue(TestSupport.await(() -> "您还未获得任何成长值".equals(dialogText())));
	}
}
