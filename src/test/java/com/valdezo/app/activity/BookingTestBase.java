/*
 * Shared steps for booking tests. They open screens by clicking and following the launched intent,
 * read a list's on-screen rows as text, and tap a row by its leading text the way a user would.
 */
package com.valdezo.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** 预订流程测试的公共步骤 */
public abstract class BookingTestBase extends ScreenTestBase {
	/**
	 * Set when the class loads, in yyyy-MM-dd form from LocalDate.
	 */
	static final String TODAY = day(0);

	static String day(int fromToday) {
		return LocalDate.now().plusDays(fromToday).toString();
	}

	/** 首页"车票预订"页签打开的预订页 */
	protected TicketReservationActivity reservationFromHome() {
		Activity home = start(MainActivity.class);
		return open(home, R.id.etCpyd, TicketReservationActivity.class);
	}

	protected <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		return start(screen, next(from));
	}

	/** 列表当前显示的各行文字（一行内的各个文字以 | 分隔） */
	protected List<String> rows(Activity activity, int listId) {
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView list = activity.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(rowText(list.getChildAt(i)));
		return rows;
	}

	/** 像用户一样点击以 text 开头的那一行 */
	protected void tap(Activity activity, int listId, String text) {
		AbsListView list = activity.findViewById(listId);
		int i = 0;
		// The row must be on screen; otherwise the index runs past the end of the list and get
		// throws.
		while (!rows(activity, listId).get(i).startsWith(text))
			i++;
		View row = list.getChildAt(i);
		// A row with its own click listener takes the click itself. Otherwise the list gets an
		// item click at the adapter position, which is the first visible position plus i.
		if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
		finishRequests();
	}

	private static String rowText(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		// Every non-text view reached must be a ViewGroup with at least one child. Nested groups
		// flatten with | at each level, so A beside a group of B and C reads A|B|C.
		String s = rowText(((ViewGroup) v).getChildAt(0));
		for (int i = 1; i < ((ViewGroup) v).getChildCount(); i++)
			s += "|" + rowText(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
