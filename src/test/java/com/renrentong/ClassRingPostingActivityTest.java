/*
 * Drives the class-ring posting screen under Robolectric against the server that TestSupport
 * starts. Each test gets a fresh activity from setUp and acts on it by tapping views and grid
 * cells. It then checks toasts, dialogs, started intents and what api/topics holds afterwards. The
 * picture picker is never shown: the test reads the intent the screen asked for and hands back a
 * result with receiveResult, pausing and resuming the controller around it as a real return would.
 * tearDown destroys the activity before stopping the server.
 */
package com.renrentong;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnonix.actvity.GroupActivity2;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingImageBrowserActivity;
import com.lanratra.android.family.ui.activity.ClassRingPostingActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** A class-ring post with text and a picture reaches the server through the pipeline. */
@RunWith(RobolectricTestRunner.class)
public class ClassRingPostingActivityTest {
	/** A 1x1 PNG. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	/**
	 * Kept so that tearDown and the picker test drive the lifecycle of the same activity instance
	 * that the assertions read.
	 */
	private ActivityController<ClassRingPostingActivity> controller;
	private ClassRingPostingActivity activity;
	/**
	 * Used to see activities started from the application context, and to seed the application's
	 * picture list and token before the screen reads them.
	 */
	private MyKidApplication app;

	@Before
	public void setUp() throws Exception {
		// Runs before buildActivity because setup() creates and resumes the screen at once, so
		// whatever startAs prepares must already be in place.
		TestSupport.startAs(1);
		app = (MyKidApplication) RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(ClassRingPostingActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		TestSupport.stopServer();
	}

	/** Writes the PNG into the shared Pictures folder, where the picker looks. */
	static String png(String name) throws Exception {
		// Robolectric's shadowed public Pictures folder; mkdirs is needed because the folder may
		// not exist in a fresh test environment, and the write would fail without it.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		// The same decoded bytes give the length that the posting test compares with the photo
		// size stored by the server.
		Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
		return file.getAbsolutePath();
	}

	static void tapCell(GridView grid, int position) {
		// Builds the cell through the adapter instead of looking up a laid-out child, so it works
		// before any layout pass; the position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private GridView grid() {
		return activity.findViewById(R.id.gv_posting);
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	static String started(Intent intent) {
		// Returns null when nothing was started, so a missing start shows up as a failed
		// class-name comparison rather than a NullPointerException.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void textAndPictureArePostedAndClassRingOpens() throws Exception {
		String path = png("ring.png");
		// The last cell is the add-picture cell, so tapping it should request a result from the
		// multi-image picker, not open the browser.
		tapCell(grid(), grid().getAdapter().getCount() - 1);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MultiImageSelectorActivity.class.getName(), started(pick.intent));
		ArrayList<String> chosen = new ArrayList<>(Arrays.asList(path));
		// Pausing before receiveResult and resuming after mirrors coming back from the picker, so
		// the screen's resume path rebuilds the grid with the chosen path.
		controller.pause();
		Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
		controller.resume();
		// One chosen picture plus the add cell gives two cells.
		assertEquals(2, grid().getAdapter().getCount());
		((EditText) activity.findViewById(R.id.et_posting)).setText("春游");
		tap(R.id.main_title_bar_right_txt);
		// Sending is asynchronous, and the return to GroupActivity2 is started from the
		// application context, so it is awaited on the application shadow rather than the
		// activity's.
		assertTrue(TestSupport.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null));
		Intent back = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(GroupActivity2.class.getName(), started(back));
		assertEquals(1, back.getIntExtra("position", 0));
		JsonArray topics = TestSupport.get("api/topics").getAsJsonArray("data");
		assertEquals(1, topics.size());
		JsonObject topic = topics.get(0).getAsJsonObject();
		assertEquals("春游", topic.get("content").getAsString());
		JsonObject photo = topic.getAsJsonArray("photos").get(0).getAsJsonObject();
		assertEquals("ring.png", photo.get("name").getAsString());
		// The server stores the uploaded byte count, so matching the decoded length shows the
		// whole file arrived.
		assertEquals(Base64.getDecoder().decode(PNG).length, photo.get("size").getAsInt());
	}

	@Test
	public void emptyTooManyDraftExitAndBrowser() throws Exception {
		// With no text and no picture the send is refused by a toast before any request is made.
		tap(R.id.main_title_bar_right_txt);
		assertEquals("请添加帖子内容！", ShadowToast.getTextOfLatestToast());
		// With nothing entered, the left button leaves straight away with the same position 1
		// extra and no confirmation.
		tap(R.id.main_title_bar_left_txt);
		Intent out = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupActivity2.class.getName(), started(out));
		assertEquals(1, out.getIntExtra("position", 0));
		// Ten entries is one over the limit of nine named in the toast; the paths do not exist,
		// yet the count alone triggers the refusal.
		for (int i = 0; i < 10; i++) {
			app.addSysImg("/none/" + i + ".png");
		}
		// Pause and resume make the screen reload the application's picture list into its grid.
		controller.pause().resume();
		tap(R.id.main_title_bar_right_txt);
		assertEquals("照片超出最大限制9张，请筛选后重发！", ShadowToast.getTextOfLatestToast());
		// Cell 3 holds a picture, so the tap opens the browser at that position instead of the
		// picker.
		tapCell(grid(), 3);
		Intent browse = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassRingImageBrowserActivity.class.getName(), started(browse));
		assertEquals(3, browse.getIntExtra("position", -1));
		// Once pictures are present, leaving asks for confirmation and the screen stays open.
		tap(R.id.main_title_bar_left_txt);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("退出此次编辑？", ((TextView) ask.findViewById(R.id.tv_exit_dialogcontent)).getText().toString());
		assertFalse(activity.isFinishing());
		ask.cancel();
		// After the dialog is cancelled, a full back press (down then up) goes through
		// dispatchKeyEvent and must raise a new confirmation dialog instead of finishing.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		assertNotSame(ask, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		// Neither way out has started a screen or sent a topic, so the server list is still empty.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		assertEquals(0, TestSupport.get("api/topics").getAsJsonArray("data").size());
	}

	@Test
	public void refusedSendShowsFailureThatCanBeClosed() throws Exception {
		// An unknown token makes the server refuse the post, which drives the failure path.
		app.setToken("unknown");
		((EditText) activity.findViewById(R.id.et_posting)).setText("春游");
		tap(R.id.main_title_bar_right_txt);
		assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog()).contains("失败")));
		// The failure dialog can be dismissed with back, and no screen was started.
		assertTrue(Shadows.shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Expects the dialog's content root to hold a TextView as its first child; any other first
	 * child throws ClassCastException.
	 */
	private static String text(Dialog dialog) {
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText()
				.toString();
	}
}
