/*
 * Robolectric tests of StudentEdit2Activity in its teacher mode. setUp starts the stub server on
 * TestSupport.DATA, signs in as user 1 and sets the activity's static fields before the activity
 * is built. One test fills name, gender through a popup, birthday through a date dialog and phone,
 * then checks the next screen, the record the server stored and the local card; the other checks
 * that a short phone is refused.
 */
package com.renrentong;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ixnonix.action.EduCardAction;
import com.ixnonix.actvity.educationCard.StudentEdit2Activity;
import com.ixnonix.actvity.educationCard.TeacherEdit2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A teacher without basic info fills in gender, birthday and phone and submits. */
@RunWith(RobolectricTestRunner.class)
public class StudentEdit2ActivityTest {
	private static final String ID = "310101199002140054";
	private StudentEdit2Activity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startAs(1);
		StudentEdit2Activity.oType = "老师";
		StudentEdit2Activity.Uid = "3002";
		StudentEdit2Activity.idNumber = ID;
		activity = Robolectric.buildActivity(StudentEdit2Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer();
	}

	private TextView view(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void submitStoresOnServerAndLocallyAndOpensNextPage() throws Exception {
		view(R.id.xz_name).setText("陈小刚");
		activity.findViewById(R.id.ll_sex).performClick();
		// The gender choice opens as a popup window, not a dialog, so it is reached through the
		// application shadow's latest popup.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_tea).performClick();
		assertEquals("男", view(R.id.xz_sex).getText().toString());
		activity.findViewById(R.id.ll_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog.updateDate, so 1 here is February, shown as
		// 1990-02-14.
		picker.updateDate(1990, 1, 14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets any work queued by the dialog's button run before the text
		// is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-02-14", view(R.id.birthday_stu).getText().toString());
		view(R.id.phone_txt).setText("13800138002");
		view(R.id.sfrz_qr2).performClick();
		// The submit goes over the network, so the looper is turned until a started activity
		// appears, for up to about ten seconds.
		assertTrue(TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
		assertEquals(TeacherEdit2Activity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The server is asked directly, as the signed-in user, for what it stored under this ID
		// number.
		String stored = TestSupport.get("api/info/teacher?idNumber=" + ID).toString();
		assertTrue(stored, stored.contains("\"name\":\"陈小刚\""));
		assertTrue(stored, stored.contains("\"birthday\":\"1990-02-14\""));
		Map<String, String> card = EduCardAction.getInstance().getEduCards("1").get(0);
		assertEquals(ID, card.get("idNumber"));
		assertEquals("1", card.get("type"));
	}

	@Test
	public void badPhoneIsRefused() {
		view(R.id.phone_txt).setText("1380013800");
		view(R.id.sfrz_qr2).performClick();
		assertEquals("请填写有效的手机号码！", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
