/*
 * Checks the home screen. The manifest's launcher resolves to MainActivity, which shows four
 * labelled tabs; each tab opens its own screen; and the topbar's left button finishes home.
 * tabLabel reads a tab's label from the first child of that tab's view group.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ScreenTestBase {

	@Test
	public void launcherFromManifestShowsTheFourTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valdezo.app");
		// Resolving through the package manager tests the manifest's launcher entry rather than
		// the class alone.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = start(MainActivity.class, launch);
		assertEquals("首页", tabLabel(home, R.id.etHome));
		assertEquals("车票预订", tabLabel(home, R.id.etCpyd));
		assertEquals("我的订单", tabLabel(home, R.id.etMyOrder));
		assertEquals("个人中心", tabLabel(home, R.id.etCenter));
	}

	@Test
	public void tabsOpenTheirScreensAndTheLeftButtonCloses() {
		Activity home = start(MainActivity.class);
		int[] tabs = { R.id.etHome, R.id.etCpyd, R.id.etMyOrder, R.id.etCenter };
		Class<?>[] screens = { MainActivity.class, TicketReservationActivity.class, MyOrderActivity.class,
				PersonalCenterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			click(home, tabs[i]);
			// The home tab starts MainActivity again, so each of the four clicks must yield a next
			// intent.
			assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
		}
		((ViewGroup) home.findViewById(R.id.topbar)).getChildAt(0).performClick();
		assertTrue(home.isFinishing());
	}

	private String tabLabel(Activity activity, int tab) {
		return ((android.widget.TextView) ((ViewGroup) activity.findViewById(tab)).getChildAt(0)).getText().toString();
	}
}
