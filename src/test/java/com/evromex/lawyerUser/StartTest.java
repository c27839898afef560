/*
 * Checks where the launch screen routes, by the flags stored in ShareData before each launch: the
 * first-run flag, a stored login, and whether the profile is filled in. The welcome test reaches
 * the last pager page through a recreate, then checks that its tap clears the first-run flag.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.evromex.tool.ShareData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: launch and route; job 2: the first-run pages. */
public class StartTest extends AppTest {
	@Test
	public void firstRunOpensWelcome() {
		launch(LogoActivity.class);
		assertOpens(WelcomeActivity.class);
	}

	@Test
	public void storedLoginOpensMenu() {
		login(LAWYER);
		ShareData sd = new ShareData(app());
		// With the first run over and the profile marked filled, the stored login alone decides
		// the route, so the menu opens.
		sd.saveFirst(false);
		sd.saveIsEdit(true);
		launch(LogoActivity.class);
		assertOpens(MenuActivity.class);
	}

	/** Job 1: no stored login, then a stored login whose profile is not filled in yet. */
	@Test
	public void noLoginOpensFirstAndUnfilledProfileOpensExamine() {
		ShareData sd = new ShareData(app());
		sd.saveFirst(false);
		launch(LogoActivity.class);
		assertOpens(FirstActivity.class);
		login("13800000008");
		sd.saveIsEdit(false);
		launch(LogoActivity.class);
		Intent next = nextStarted();
		assertEquals(ExamineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("isLoad", next.getStringExtra("isLoad"));
	}

	/** Job 2, also after the screen is recreated (a rotation) on the last page. */
	@Test
	public void lastWelcomePageOpensFirstOnce() {
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertNull(c.get().getActionBar());
		((ViewPager) c.get().findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
		// Idling lets the pager settle on page 2 before the recreate, so the restored screen shows
		// the last page.
		shadowOf(Looper.getMainLooper()).idle();
		WelcomeActivity w = c.recreate().get();
		// The fragment is looked up by the tag a FragmentPagerAdapter gives its page at position
		// 2.
		w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.welcome_viewpager + ":2")
				.getView().findViewById(R.id.wel_iv).performClick();
		assertOpens(FirstActivity.class);
		assertTrue(w.isFinishing());
		assertFalse(new ShareData(app()).getFirst());
	}
}
