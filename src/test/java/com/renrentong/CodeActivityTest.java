/*
 * Checks the invite-code screen against the test server. commit types into the code field and
 * calls the activity's commit handler directly. The tests then read the static StaticData fields
 * the screen fills and the activity it starts. StaticData is static and outlives a single test, so
 * the success test resets school_id first; the later check can then only pass if this lookup wrote
 * it.
 */
package com.renrentong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixnonix.actvity.CodeActivity;
import com.ixnonix.actvity.KidRegisterActivity;
import com.ixnonix.utils.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** An invite code stores the school and its classes and opens the registration page. */
@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {
	private CodeActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startAs(4);
		activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	private void commit(String code) {
		((EditText) activity.findViewById(R.id.code_edt)).setText(code);
		// The handler gets null for the clicked view, and both tests show it works without one.
		activity.commit(null);
	}

	@Test
	public void codeStoresSchoolAndClassesAndOpensRegistration() throws Exception {
		StaticData.school_id = 0;
		// The surrounding spaces check that the code is trimmed before it is looked up.
		commit(" RRT2026 ");
		assertTrue(TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
		assertEquals(KidRegisterActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(12, StaticData.school_id);
		assertEquals("东城第一小学", StaticData.school_name);
		assertEquals(2, StaticData.classList.size());
		assertEquals("3", StaticData.classList.get(0).getClassId());
		assertEquals("一年级二班", StaticData.classList.get(1).getClassName());
	}

	@Test
	public void blankAndUnknownCodesAreRefused() throws Exception {
		// Whitespace only counts as blank and gets an immediate toast, while the unknown code
		// needs the server's reply, so that toast is awaited.
		commit("   ");
		assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
		commit("NOPE");
		assertTrue(TestSupport.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
