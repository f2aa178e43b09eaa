/*
 * Places orders directly through the app's XHttp client and drives the order list to find, scroll
 * to, open and date-filter those orders. order() first queries tomorrow's trips and copies the
 * first one into the order request, so the booked trip follows whatever that query returns. post()
 * behaves synchronously for its caller because it drains pending requests before reading the
 * reply. position() and row() share the lookup by order id that details() and the tests rely on.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;
import com.valdezo.app.bean.OrderListModel;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Orders made as FillOrdersActivity makes them, and the order list's rows. */
abstract class OrdersTestBase extends ScreenTestBase {
	/**
	 * Computed once when the class loads, as yyyy-MM-dd from LocalDate.toString().
	 */
	static final String TOMORROW = LocalDate.now().plusDays(1).toString();

	/** Tomorrow's first trip 六里桥-天津西站 (from queryAllTicket) for 李明 with insurance; the order's id. */
	String order() throws Exception {
		Map<String, Object> q = new HashMap<String, Object>();
		q.put("startDepotCode", "1101");
		q.put("arrivalDepotCode", "1201");
		q.put("beginTime", TOMORROW);
		// The trips sit in the reply's values.list, and the first one is used, so the query must
		// return at least one trip or getJSONObject(0) throws.
		JSONObject trip = new JSONObject(post(Constants.QUERY_ALL_TICKET, q)).getJSONObject("values")
				.getJSONArray("list").getJSONObject(0);
		Map<String, Object> p = new HashMap<String, Object>();
		// Each pair maps a request field to a key in the trip JSON; for example, busInfoModel.fcrq
		// is filled from the trip's departDate.
		String[][] bus = { { "regsName", "regsName" }, { "fcrq", "departDate" }, { "fcsk", "leaveTime" },
				{ "bcbh", "busCode" }, { "scdbm", "startDepotCode" }, { "ddzbm", "arrivalDepotCode" },
				{ "sfzx", "busCodeType" }, { "bcjtbm", "busCompanyCode" }, { "ddz", "arrivalDepotName" },
				{ "scd", "startDepotName" } };
		for (String[] f : bus)
			p.put("busInfoModel." + f[0], trip.getString(f[1]));
		// The passenger's fields are sent with the passengers[0]. prefix, and the insurance price
		// of 3 is the 3.00 that the detail screen later shows.
		String[][] guest = { { "cname", "李明" }, { "idType", "1101" }, { "idCode", "110101198503153214" },
				{ "phone", "13911112222" }, { "ticketType", "0" }, { "psgBabyFlg", "0" },
				{ "psgInsuranceFlg", "1" }, { "insPrice", "3" }, { "insTypeCode", "2" } };
		for (String[] f : guest)
			p.put("passengers[0]." + f[0], f[1]);
		// The new order's id sits at values.orderInfo.orderMap.orderId in the reply.
		return new JSONObject(post(Constants.ADD_ORDER, p)).getJSONObject("values").getJSONObject("orderInfo")
				.getJSONObject("orderMap").getString("orderId");
	}

	private String post(String url, Map<String, Object> params) {
		// A one-element array lets the anonymous callback hand its result out, because a captured
		// local must be effectively final.
		final String[] reply = new String[1];
		new XHttp(url, RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication(), params) {
			@Override
			public void onResult(String result) {
				reply[0] = result;
			}
		}.execute();
		// Draining requests runs the callback; without it, reply[0] would still be null when
		// returned.
		finishRequests();
		return reply[0];
	}

	/** The list's position of the order, or -1. */
	int position(MyOrderActivity list, String orderId) {
		// Scans the adapter linearly, so the position counts every order in the list, whether laid
		// out or not.
		ListView lv = (ListView) list.findViewById(R.id.list1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((OrderListModel) lv.getAdapter().getItem(i)).getORDER_ID().equals(orderId))
				return i;
		return -1;
	}

	/** Scrolls to the order's row and lets its message request finish. */
	View row(MyOrderActivity list, String orderId) {
		ListView lv = (ListView) list.findViewById(R.id.list1);
		// Scrolling brings the row on screen. ListView keeps only laid-out rows as children, so
		// the child index is the position minus the first visible position; for example, position
		// 12 with first visible 9 is child 3.
		lv.setSelection(position(list, orderId));
		finishRequests();
		return lv.getChildAt(position(list, orderId) - lv.getFirstVisiblePosition());
	}

	/** Picks the day in DateSetDialogQueryOrderActivity and hands its answer back to the list. */
	void pick(MyOrderActivity list, int year, int month, int day) {
		click(list, R.id.btnDate);
		Intent intent = next(list);
		DateSetDialogQueryOrderActivity dialog = start(DateSetDialogQueryOrderActivity.class, intent);
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(dialog.isFinishing()); // 音量键不关闭对话框
		click(dialog, R.id.btnSetUp);
		// Robolectric does not deliver the dialog's result on its own, so its result code and
		// intent are handed to the list by hand.
		shadowOf(list).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		finishRequests();
	}

	/** Opens the order's details from its row in the list. */
	Intent details(String orderId) {
		MyOrderActivity list = start(MyOrderActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.list1);
		// The row is looked up by order id, so the freshly started list must already hold the
		// order.
		int i = position(list, orderId);
		lv.performItemClick(row(list, orderId), i, i);
		finishRequests();
		return next(list);
	}
}
