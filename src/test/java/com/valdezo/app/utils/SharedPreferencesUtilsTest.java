/*
 * Robolectric test of the stored place history. A key with nothing stored gives null, and entries
 * under one key keep each name once, newest first. Saving 六里桥, 四惠 and then 六里桥 again reads back as
 * 六里桥, 四惠: the repeat moves to the front instead of being added a second time. Saving under
 * "origin" leaves "reach_places" empty.
 */
package com.valdezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valdezo.app.bean.History;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@Test
	public void newestFirstOncePerNameAndNullWhenNothingStored() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(SharedPreferencesUtils.getParam(context, "origin"));
		SharedPreferencesUtils.setParam(context, "origin", new History("六里桥", "1101", null, null));
		SharedPreferencesUtils.setParam(context, "origin", new History("四惠", "1102", null, null));
		// Same name and code as the first entry, now with destination fields: it still counts as
		// one entry.
		SharedPreferencesUtils.setParam(context, "origin", new History("六里桥", "1101", "天津西站", "1201"));
		List<String> names = new ArrayList<>();
		for (History h : SharedPreferencesUtils.getParam(context, "origin"))
			names.add(h.getName());
		assertEquals(List.of("六里桥", "四惠"), names);
		// Only "origin" was written, so "reach_places" has nothing stored.
		assertNull(SharedPreferencesUtils.getParam(context, "reach_places"));
	}
}
