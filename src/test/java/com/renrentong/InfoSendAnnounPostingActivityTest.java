/*
 * Opens the announcement posting screen for each of its four types the way the caller does: the
 * static StaticData.TYPE is set and the type is also passed as an extra. Each test signs in a
 * different user against the test server. send fills title and content and taps the right title
 * text. sent waits for the screen to finish, checks the success toast and reads the newest stored
 * announcement from api/announcements. Every controller goes into opened so tearDown can destroy
 * all of them.
 */
package com.renrentong;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounPostingActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

/** Announcements of the four types, checked and sent through the pipeline. */
@RunWith(RobolectricTestRunner.class)
public class InfoSendAnnounPostingActivityTest {
	/**
	 * Screens are appended here; a is the newest unless a test sets it back to an earlier one.
	 */
	private List<ActivityController<InfoSendAnnounPostingActivity>> opened = new ArrayList<>();
	private InfoSendAnnounPostingActivity a;

	@After
	public void tearDown() {
		opened.forEach(c -> c.pause().stop().destroy());
		TestSupport.stopServer();
	}

	/** Opens the screen the way UserMainActivity does. */
	private void open(int type) {
		StaticData.TYPE = type;
		opened.add(Robolectric.buildActivity(InfoSendAnnounPostingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoSendAnnounPostingActivity.class)
						.putExtra("type", type)).setup());
		a = opened.get(opened.size() - 1).get();
	}

	private TextView view(int id) {
		return a.findViewById(id);
	}

	private void send(String title, String content) {
		view(R.id.et_sendannoun_title).setText(title);
		view(R.id.et_sendannoun_posting).setText(content);
		view(R.id.main_title_bar_right_txt).performClick();
	}

	/** Waits for the answer and returns the server's last stored announcement. */
	private JsonObject sent() throws Exception {
		// A successful send finishes the screen, so finishing marks that the server has answered.
		assertTrue(TestSupport.await(() -> a.isFinishing()));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonArray all = TestSupport.get("api/announcements").getAsJsonArray("data");
		// The newest announcement is last, so this returns the one the preceding send stored.
		return all.get(all.size() - 1).getAsJsonObject();
	}

	@Test
	public void principalSendsToChosenAudience() throws Exception {
		TestSupport.startAs(2);
		open(0);
		assertTrue(view(R.id.toTeacher).isShown() && view(R.id.toParent).isShown());
		send("开学", "九月一日开学");
		// With neither audience ticked, the principal's send is refused locally with a toast.
		assertEquals("请选择至少一种发送类型", ShadowToast.getTextOfLatestToast());
		view(R.id.toTeacher).performClick();
		view(R.id.main_title_bar_right_txt).performClick();
		JsonObject announ = sent();
		assertEquals("开学", announ.get("title").getAsString());
		assertEquals("九月一日开学", announ.get("content").getAsString());
		// Ticking only teachers gives readertype 1, while the type 2 screen below sends 3.
		assertEquals(1, announ.get("readertype").getAsInt());
		assertEquals(0, announ.get("type").getAsInt());
		// 今日菜谱 has no audience buttons and goes to all
		open(2);
		assertFalse(view(R.id.toTeacher).isShown());
		send("菜谱", "米饭");
		announ = sent();
		assertEquals(3, announ.get("readertype").getAsInt());
		assertEquals(2, announ.get("type").getAsInt());
	}

	@Test
	public void titlesChecksAndTeacherClassName() throws Exception {
		TestSupport.startAs(1);
		String[] titles = { "发布公告", "发布教学计划", "发布今日菜谱", "发布成长任务" };
		// Types run from 3 down to 0, so a ends on type 0, titled 发布公告, which the checks below
		// use.
		for (int type = 3; type >= 0; type--) {
			open(type);
			assertEquals(titles[type], view(R.id.title_text).getText().toString());
		}
		assertFalse(view(R.id.toTeacher).isShown());
		send("", "内容");
		assertEquals("请填写公告标题", ShadowToast.getTextOfLatestToast());
		send("春游", "");
		assertEquals("请设置公告内容", ShadowToast.getTextOfLatestToast());
		send("春游", "周五");
		// For user 1 the stored title gets the class name in brackets after two spaces.
		assertEquals("春游  (一年级一班)", sent().get("title").getAsString());
	}

	@Test
	public void draftAndPictureAreKept() throws Exception {
		TestSupport.startAs(1);
		MyKidApplication app = (MyKidApplication) RuntimeEnvironment.getApplication();
		open(1);
		view(R.id.et_sendannoun_title).setText("计划");
		view(R.id.et_sendannoun_posting).setText("第一周");
		GridView grid = a.findViewById(R.id.gv_sendannoun_posting);
		ClassRingPostingActivityTest.tapCell(grid, 0);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
		// The picker is asked to allow at most four pictures.
		assertEquals(4, pick.intent.getIntExtra("max_select_count", 0));
		ArrayList<String> chosen = new ArrayList<>(Arrays.asList(ClassRingPostingActivityTest.png("plan.png")));
		// opened.get(0) is a's controller here, so the result arrives between a's own pause and
		// resume.
		opened.get(0).pause();
		Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", chosen));
		opened.get(0).resume();
		assertEquals(2, grid.getAdapter().getCount());
		// a new screen restores the draft kept in the application
		InfoSendAnnounPostingActivity first = a;
		open(1);
		assertEquals("计划", view(R.id.et_sendannoun_title).getText().toString());
		assertEquals("第一周", view(R.id.et_sendannoun_posting).getText().toString());
		a = first;
		view(R.id.main_title_bar_right_txt).performClick();
		JsonObject announ = sent();
		assertEquals("plan.png", announ.getAsJsonArray("photos").get(0).getAsJsonObject().get("name").getAsString());
		// After a successful send the application's draft title is reset to an empty string.
		assertEquals("", app.getPostTitle());
	}

	@Test
	public void bureauSendsToTickedSchools() throws Exception {
		TestSupport.startAs(3);
		open(0);
		ListView list = a.findViewById(R.id.classlistview);
		// The school list arrives asynchronously after the screen opens, so the adapter is
		// awaited.
		assertTrue(TestSupport.await(() -> list.getAdapter() != null));
		assertEquals(4, list.getAdapter().getCount());
		CheckBox all = a.findViewById(R.id.all_unreader_choose);
		// Every school starts ticked together with the select-all box, and unticking that box
		// clears every row.
		assertTrue(all.isChecked() && school(list, 3).isChecked());
		all.performClick();
		for (int i = 0; i < 4; i++) {
			assertFalse(school(list, i).isChecked());
		}
		school(list, 1).performClick();
		send("通知", "各校");
		// Only the second school stays ticked, so idLists holds that school's id alone.
		assertEquals("[13]", sent().get("idLists").toString());
	}

	@Test
	public void bureauWithoutSchoolListStillSends() throws Exception {
		TestSupport.signIn(TestSupport.DATA, 3);
		// The school list request goes to an address the server is not on and fails; the server is
		// started only after the loading dialog closes, and the send below still reaches it.
		StaticData.BASE_URL = "http://127.0.0.1:9/";
		open(0);
		assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		TestSupport.startServer(TestSupport.DATA);
		// With no schools loaded, ticking select-all still lets the send go out with an empty
		// idLists.
		a.findViewById(R.id.all_unreader_choose).performClick();
		send("通知", "各校");
		assertEquals("[]", sent().get("idLists").toString());
	}

	private static CheckBox school(ListView list, int i) {
		// Each row view is itself a CheckBox, built fresh on every call, so its checked state
		// comes from the adapter and not from an earlier view.
		return (CheckBox) list.getAdapter().getView(i, null, list);
	}
}
