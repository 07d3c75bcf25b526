/*
 * Checks the launch route and the main screen's tabs. The splash screen waits about three seconds,
 * then sends a first start through GuideActivity, whose button stores the Guide count, and sends
 * later starts to MainActivity. The tab test walks all five tabs, tagged "0" to "4". It shows that
 * the order and mine tabs open LoginActivity until a user is logged in, leaving the current tab
 * shown.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galrelix.yjn.app.ui.activity.GuideActivity;
import com.galrelix.yjn.app.ui.activity.LoginActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.ui.activity.StartActivity;
import com.galrelix.yjn.app.ui.fragment.HomeFragment;
import com.galrelix.yjn.app.ui.fragment.HomeFragmentBak;
import com.galrelix.yjn.app.ui.fragment.OrderFragment;
import com.galrelix.yjn.app.ui.fragment.PersonalFragment;
import com.galrelix.yjn.app.ui.fragment.PersonalFragmentBak;
import com.galrelix.yjn.app.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartupTest extends AppHarness {

	/** The fragment of tab i, asserting it is the only one shown. */
	private static Fragment shown(MainActivity a, int i) {
		Fragment f = null;
		for (int t = 0; t < 5; t++) {
			Fragment g = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(t));
			if (t == i)
				f = g;
			else
				assertTrue("tab " + t + " hidden", g == null || !g.isVisible());
		}
		assertNotNull(f);
		assertTrue(f.isVisible());
		return f;
	}

	// splash and route: first start → guide, whose button stores the count; the next start goes to the main screen
	@Test
	public void splashRoutesThroughGuideOnce() {
		StartActivity s = start(StartActivity.class);
		// Nothing is started at 2.9 s but the guide is started by 3.1 s, so the splash delay lies
		// between the two.
		idleFor(2900);
		assertNull(next(s));
		idleFor(200);
		Intent g = next(s);
		assertEquals(GuideActivity.class.getName(), screen(g));
		assertTrue(s.isFinishing());
		GuideActivity guide = start(GuideActivity.class, g);
		click(guide, R.id.btn_start);
		assertEquals(1, SPUtils.getCount(RuntimeEnvironment.getApplication(), "Guide"));
		assertEquals(MainActivity.class.getName(), screen(next(guide)));
		assertTrue(guide.isFinishing());
		// With the Guide count stored, the splash goes straight to the main screen.
		StartActivity again = start(StartActivity.class);
		idleFor(3100);
		assertEquals(MainActivity.class.getName(), screen(next(again)));
		assertTrue(again.isFinishing());
	}

	// main screen: five tabs, 首页 first; 订单 and 我的 need a stored user
	@Test
	public void tabsShowTheirFragmentsAndGuardOrderAndMine() {
		MainActivity a = start(MainActivity.class);
		assertTrue(shown(a, 0) instanceof HomeFragment);
		click(a, R.id.tab_roommate);
		assertTrue(shown(a, 1) instanceof PersonalFragment);
		click(a, R.id.tab_zhiliao);
		assertTrue(shown(a, 2) instanceof HomeFragmentBak);
		click(a, R.id.tab_order);
		// Without a user, the order tab opens the login screen and the third tab stays shown.
		assertEquals(LoginActivity.class.getName(), screen(next(a)));
		shown(a, 2);
		click(a, R.id.tab_mine);
		assertEquals(LoginActivity.class.getName(), screen(next(a)));
		shown(a, 2);
		// Logging in on the same activity is enough; afterwards both tabs open without a login
		// screen.
		login("13800000001");
		click(a, R.id.tab_order);
		assertNull(next(a));
		assertTrue(shown(a, 3) instanceof OrderFragment);
		click(a, R.id.tab_mine);
		assertNull(next(a));
		Fragment mine = shown(a, 4);
		assertTrue(mine instanceof PersonalFragmentBak);
		assertTrue(texts(mine.getView()).contains("小游"));
		click(a, R.id.tab_home);
		shown(a, 0);
	}
}
