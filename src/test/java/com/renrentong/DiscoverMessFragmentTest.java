/*
 * Checks the two-tab screen DiscoverMessFragment, which is built as an activity. assertShown reads
 * the pager page, the title, each tab's text colour and each tab's icon together. The test
 * switches pages once by the tab button and once by setting the pager item directly, as a swipe
 * would. The main looper is idled after each change so the page-change callbacks have updated the
 * views before they are read.
 */
package com.renrentong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.actvity.DiscoverMessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Tabs and swipes switch page, icons, colours and title; the left text closes. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMessFragmentTest {
	private DiscoverMessFragment activity;

	private void assertShown(int page, String title, int txlIcon, int xxIcon) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(page, pager.getCurrentItem());
		assertEquals(title, ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		// The selected tab's text is blue and the other grey; page 0 lights the txl tab and page 1
		// the xx tab.
		int on = Color.parseColor("#1d89da"), off = Color.parseColor("#666666");
		assertEquals(page == 0 ? on : off, ((TextView) activity.findViewById(R.id.txl_text)).getCurrentTextColor());
		assertEquals(page == 1 ? on : off, ((TextView) activity.findViewById(R.id.xx_text)).getCurrentTextColor());
		assertIcon(R.id.txl_img, txlIcon);
		assertIcon(R.id.xx_img, xxIcon);
	}

	private void assertIcon(int view, int drawable) {
		// Drawables are compared by constant state because each getDrawable call returns a new
		// object, while loads of the same resource share one state.
		assertEquals(activity.getResources().getDrawable(drawable).getConstantState(),
				((ImageView) activity.findViewById(view)).getDrawable().getConstantState());
	}

	@Test
	public void tabsAndSwipesSwitchPagesAndLeftTextCloses() {
		activity = Robolectric.buildActivity(DiscoverMessFragment.class).setup().get();
		activity.findViewById(R.id.xx_button).performClick();
		ShadowLooper.idleMainLooper();
		assertShown(1, "消息", R.drawable.txl_pic2, R.drawable.xiaoxi_blue);
		// a swipe back to the contacts page
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		assertShown(0, "通讯录", R.drawable.tongxunlu_blue, R.drawable.xx_pic2);
		activity.findViewById(R.id.main_title_bar_left_txt).performClick();
		// The left title text finishes the screen rather than starting another.
		assertTrue(activity.isFinishing());
	}
}
