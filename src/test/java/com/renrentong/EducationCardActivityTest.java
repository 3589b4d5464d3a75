/*
 * Walks the education-card screen against the test server, signed in as user 4. check opens the
 * identity popup, picks the child button, types an ID number and confirms. The screen then either
 * rejects the number with IDCard's message, saves a card and opens CheckResultActivity, or opens
 * StudentEdit2Activity for a student still to be filled in. Values for the next screens are read
 * from their static fields, which the tests clear first so a stale value cannot pass.
 */
package com.renrentong;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.action.EduCardAction;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.actvity.educationCard.CheckResultActivity;
import com.ixnonix.actvity.educationCard.EducationCardActivity;
import com.ixnonix.actvity.educationCard.StudentEdit2Activity;
import com.ixnonix.utils.IDCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Identity, ID check, lookup of the card, the saved cards and back. */
@RunWith(RobolectricTestRunner.class)
public class EducationCardActivityTest {
	private EducationCardActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startAs(4);
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	private void start() {
		activity = Robolectric.buildActivity(EducationCardActivity.class).setup().get();
	}

	/** Picks 孩子 in the identity popup and confirms the ID. */
	private void check(String id) {
		activity.findViewById(R.id.identitys).performClick();
		// The popup is tracked by the application shadow, not the activity's, so it is fetched
		// from there.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_stu).performClick();
		assertEquals("孩子", text(R.id.identitys));
		((TextView) activity.findViewById(R.id.txt_sfzh)).setText(id);
		activity.findViewById(R.id.sfrz_qr1).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String opened() throws Exception {
		// The next screen starts only after the server replies, so the start is awaited before it
		// is read.
		assertTrue(TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
		return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void filledStudentIsSavedAndItsResultOpens() throws Exception {
		start();
		check("110101201503120011");
		assertEquals(CheckResultActivity.class.getName(), opened());
		Map<String, String> card = EduCardAction.getInstance().getEduCards("4").get(0);
		assertEquals("110101201503120011", card.get("idNumber"));
		// Type 0 is stored for the 孩子 choice, the same mapping the saved-cards test reads back.
		assertEquals("0", card.get("type"));
	}

	@Test
	public void badIdShowsReasonAndUnfilledStudentOpensTheForm() throws Exception {
		start();
		check("110101201503120012");
		// The expected toast is whatever IDCard.IDCardValidate returns for this number, so the
		// test follows the validator's own wording.
		assertEquals(IDCard.IDCardValidate("110101201503120012"), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		// Cleared so the assertions below can only pass if this check set it.
		StudentEdit2Activity.oType = null;
		check("310101201609200033");
		assertEquals(StudentEdit2Activity.class.getName(), opened());
		assertEquals("孩子", StudentEdit2Activity.oType);
		assertEquals("2002", StudentEdit2Activity.Uid);
		assertEquals("310101201609200033", StudentEdit2Activity.idNumber);
	}

	@Test
	public void savedCardsOpenTheirResultAndBackGoesHome() throws Exception {
		// Two cards for user 4, one of type 0 and one of type 1, so the list shows and both labels
		// are exercised.
		EduCardAction.getInstance().addEduCard("王小明", "0", "110101201503120011", "3", "0", "4", "JYK1", "2001");
		EduCardAction.getInstance().addEduCard("张丽", "1", "110102198506070023", "3", "1", "4", "JYK2", "3001");
		start();
		ListView list = activity.findViewById(R.id.cardlist);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("教育卡", text(R.id.tv_title));
		for (int i = 0; i < 2; i++) {
			CheckResultActivity.flagmType = null;
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			String type = ((Map<?, ?>) list.getItemAtPosition(i)).get("type").toString();
			// Type 0 maps to 孩子 and any other type to 老师 in the flag passed to the result screen.
			assertEquals("0".equals(type) ? "孩子" : "老师", CheckResultActivity.flagmType);
			assertEquals(CheckResultActivity.class.getName(), opened());
		}
		// The left title text opens UserMainActivity and also finishes this screen.
		activity.findViewById(R.id.tv_left).performClick();
		assertEquals(UserMainActivity.class.getName(), opened());
		assertTrue(activity.isFinishing());
	}
}
