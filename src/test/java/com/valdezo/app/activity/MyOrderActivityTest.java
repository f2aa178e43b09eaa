/*
 * Tests the order list: how each row shows an order's time, state, route, price and payment note,
 * and how a picked day narrows the list. It also checks how the picker's day is bounded and how a
 * row opens the order's details. Orders come from order() in OrdersTestBase and are then backdated
 * or moved on through the server object, so one list holds rows in three states over two days.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.bean.OrderListModel;

import java.time.LocalDate;

import org.junit.Test;

public class MyOrderActivityTest extends OrdersTestBase {

	@Test
	public void ordersOfTwoDaysNarrowToOneDayAndARowOpensItsDetails() throws Exception {
		signIn("zhangsan", "123456");
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// The orders are created in the sequence b, c, a, and then a and b are moved to yesterday
		// at different times.
		String b = order(), c = order(), a = order();
		server.setOrderTime(a, yesterday + " 09:15:00");
		server.setOrderTime(b, yesterday + " 10:20:00");
		server.markPaid(b);
		server.markIssued(c);

		MyOrderActivity list = start(MyOrderActivity.class);
		View row = row(list, a);
		assertEquals(yesterday + " 09:15:00(等待付款)", text(row, R.id.orderDate));
		assertEquals("六里桥-天津西站", text(row, R.id.station));
		assertEquals("￥41.00", text(row, R.id.money));
		assertEquals("发车时间:" + TOMORROW + " 07:30", text(row, R.id.startDate));
		// Only the order still awaiting payment shows the payment-deadline note; the paid and
		// issued rows hide it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg).getVisibility());
		assertTrue(text(row, R.id.msg).matches("请在1[45]分钟内完成支付"));
		assertEquals(yesterday + " 10:20:00(等待出票)", text(row(list, b), R.id.orderDate));
		assertEquals(View.GONE, row(list, b).findViewById(R.id.msg).getVisibility());
		// The issued order keeps today's creation time, so the pattern can fix only its date part.
		assertTrue(text(row(list, c), R.id.orderDate).matches(LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d\\(购票成功\\)"));
		assertEquals(View.GONE, row(list, c).findViewById(R.id.msg).getVisibility());

		pick(list, yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
		assertEquals(yesterday.toString(), text(list, R.id.btnDate));
		ListView lv = (ListView) list.findViewById(R.id.list1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			assertEquals(yesterday.toString(), ((OrderListModel) lv.getAdapter().getItem(i)).getORDERDATE());
		assertTrue(position(list, a) >= 0 && position(list, b) >= 0);
		// The issued order was made today, so it drops out of yesterday's list.
		assertEquals(-1, position(list, c));

		int i = position(list, a);
		// performItemClick takes the row view, its position and an id, and the position is passed
		// as the id too.
		lv.performItemClick(row(list, a), i, i);
		finishRequests();
		Intent details = next(list);
		assertEquals(DetailOrderActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(a, details.getStringExtra("etOrderId"));
		// The detail screen gets the order's state code as an extra, alongside the order id and
		// the passenger data.
		assertEquals("001001", details.getStringExtra("etOrderState"));
		assertTrue(details.getStringExtra("orderInfoList").contains("李明"));
	}

	@Test
	public void pickedDayStaysFrom2014ToTodayAndAnEmptyDayShowsTheMessage() {
		signIn("zhangsan", "123456");
		MyOrderActivity list = start(MyOrderActivity.class);
		LocalDate later = LocalDate.now().plusDays(3);
		pick(list, later.getYear(), later.getMonthValue(), later.getDayOfMonth());
		// A day after today is clamped to today.
		assertEquals(LocalDate.now().toString(), text(list, R.id.btnDate));
		pick(list, 2013, 12, 31);
		// A day before 2014 is clamped to 2014-01-01, which has no orders, so the empty message
		// replaces the list.
		assertEquals("2014-01-01", text(list, R.id.btnDate));
		assertTrue(shown(list, R.id.tvMessage));
		assertFalse(shown(list, R.id.list1));
	}

	/**
	 * Reads a text view inside a single list row, not across the whole screen.
	 */
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
