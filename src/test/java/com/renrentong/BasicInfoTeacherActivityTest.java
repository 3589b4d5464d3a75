/*
 * Robolectric test of the teacher basic-info screen against TestSupport's server. setUp fetches
 * the teacher's info from that server, stores a matching education card locally and opens the
 * activity with the fetched bean. The test enters edit mode, picks a subject and a school from
 * popup lists, changes the name and submits. It then checks that the screen is read-only again,
 * the server record holds the new subject and name, and the local card holds the new name.
 */
package com.renrentong;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnonix.action.EduCardAction;
import com.ixnonix.actvity.educationCard.BasicInfoTeacherActivity;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.utils.ParseJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** A teacher's basic info, read-only until 修改, edited through the lists and submitted. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTeacherActivityTest {
	private static final String ID = "110102198506070023";
	private BasicInfoTeacherActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startAs(1);
		TeacherInformationsBean bean = ParseJson.getTeacherInfos(TestSupport.get(
				"api/info/teacher?idNumber=" + ID).toString());
		EduCardAction.getInstance().addEduCard(bean.getName(), bean.getGender(), ID, bean.getState(), "1",
				"1", bean.getEduCard(), bean.getId());
		// Assigned before buildActivity, so it is already in place when setup() runs onCreate.
		BasicInfoTeacherActivity.teachInfoBean = bean;
		activity = Robolectric.buildActivity(BasicInfoTeacherActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stops the server after each test so the next setUp starts fresh.
		TestSupport.stopServer();
	}

	private TextView view(int id) {
		return activity.findViewById(id);
	}

	private void assertReadOnly() {
		assertFalse(view(R.id.te_info_name).isFocusable());
		assertEquals(View.GONE, view(R.id.infos_teacher).getVisibility());
	}

	/** Taps the field, waits for its list, checks the size and picks the item at pos. */
	private void pick(int field, int size, int pos) throws Exception {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		// Remembers the current popup, so the wait below finds a new one instead of an older
		// popup.
		PopupWindow before = app.getLatestPopupWindow();
		view(field).performClick();
		// The popup appears asynchronously; await polls until the latest popup differs from the
		// remembered one.
		assertTrue(TestSupport.await(() -> app.getLatestPopupWindow() != before));
		ListView list = app.getLatestPopupWindow().getContentView().findViewById(R.id.popuCitys_List);
		assertEquals(size, list.getCount());
		// Builds the row view from the adapter and passes pos as both the position and the id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	@Test
	public void editThroughListsAndSubmit() throws Exception {
		assertReadOnly();
		// After this tap, the name field takes focus and the submit view appears, which together
		// show edit mode.
		view(R.id.tv_right).performClick();
		assertTrue(view(R.id.te_info_name).isFocusable());
		assertEquals(View.VISIBLE, view(R.id.infos_teacher).getVisibility());
		// The subject list must have 3 entries; index 1 is the subject checked on the next line.
		pick(R.id.te_info_class, 3, 1);
		assertEquals("数学", view(R.id.te_info_class).getText().toString());
		pick(R.id.te_info_school, 2, 1);
		assertEquals("东城实验小学", view(R.id.te_info_school).getText().toString());
		view(R.id.te_info_name).setText("张丽华");
		view(R.id.infos_teacher).performClick();
		// Submission finishes asynchronously, and the submit view hides once it is done.
		assertTrue(TestSupport.await(() -> view(R.id.infos_teacher).getVisibility() == View.GONE));
		assertReadOnly();
		// Re-reads from the server to confirm the change was stored, not only shown on screen.
		String stored = TestSupport.get("api/info/teacher?idNumber=" + ID).toString();
		assertTrue(stored, stored.contains("\"name\":\"张丽华\""));
		assertTrue(stored, stored.contains("\"tsubjects\":\"数学\""));
		// The local card for "1" must carry the new name too.
		assertEquals("张丽华", EduCardAction.getInstance().getEduCards("1").get(0).get("name"));
	}
}
