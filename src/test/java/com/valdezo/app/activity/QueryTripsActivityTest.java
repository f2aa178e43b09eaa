/*
 * Robolectric tests of the trip list. Each query is built through the reservation screen, with the
 * date handed back as a dialog result, so the list gets the intent the reservation screen really
 * sends. Rows are compared as text, including the seat hint and the departed label. Tapping a row
 * is checked to pass both the trip's fields and the original query's fields to the order form. A
 * route with no trips shows a message instead of the list, and trips already past are grey and
 * open nothing.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valdezo.app.R;
import com.valdezo.app.bean.QueryBusCodeModel;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class QueryTripsActivityTest extends BookingTestBase {

	/** 选择页打开的预订页，日期对话框交回 day，点"查询班次" */
	private Intent query(String origin, String originCode, String reach, String reachCode, String day) {
		// These extras are the same ones the place pickers hand back: each place name travels with
		// its depot code.
		TicketReservationActivity res = start(TicketReservationActivity.class, new Intent().putExtra("origin", origin)
				.putExtra("startDepotCode", originCode).putExtra("reach_places", reach).putExtra("arrivalDepotCode", reachCode));
		click(res, R.id.btnDepartureDate);
		// The date comes back with RESULT_CANCELED, yet the reservation screen still takes it, as
		// the info line checked later shows.
		shadowOf(res).receiveResult(next(res), Activity.RESULT_CANCELED, new Intent().putExtra("departure_date", day));
		click(res, R.id.btnQueryTrips);
		return next(res);
	}

	@Test
	public void tripsOfTheDayOpenTheOrderFormAndARouteWithoutTripsSaysSo() {
		// One day ahead keeps all three trips in the future, whatever hour the test runs.
		String day = day(1);
		QueryTripsActivity trips = start(QueryTripsActivity.class, query("四惠", "1102", "天津东站", "1202", day));
		assertEquals("四惠 → 天津东站  " + day, text(trips, R.id.tvQueryTripsInfo));
		// Each row is the time, a run of tabs with the seat hint (">5张" or "<5张"), then the route
		// with its stop marks and the price, joined by "|".
		assertEquals(List.of("07:30\t\t\t\t\t>5张|四惠(过)--->天津东站(终)|￥41",
				"12:00\t\t\t\t\t>5张|四惠(始)--->天津东站(终)|￥41",
				"18:45\t\t\t\t\t<5张|四惠(始)--->天津东站(终)|￥41"), rows(trips, R.id.lvQueryTrips));
		// 余票数为空的班次不显示余票提示
		ListView list = trips.findViewById(R.id.lvQueryTrips);
		((QueryBusCodeModel) list.getAdapter().getItem(0)).setRemainSeats("");
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// The tab run goes away together with the hint, so the time is joined straight to the
		// route by "|".
		assertEquals("07:30|四惠(过)--->天津东站(终)|￥41", rows(trips, R.id.lvQueryTrips).get(0));

		tap(trips, R.id.lvQueryTrips, "12:00");
		Intent fill = next(trips);
		assertEquals(FillOrdersActivity.class.getName(), fill.getComponent().getClassName());
		// 班次的参数和查询的参数
		StringBuilder handed = new StringBuilder();
		// The keys are read in the order listed; a missing extra appends "null" and would show up
		// in the compared text.
		for (String key : "startDepotName arrivalDepotName fcrq fcsk bcbh scdbm ddzbm bcjtbm regsName busCodeType beginTime origin reach_places startDepotCode".split(" "))
			handed.append(fill.getStringExtra(key)).append(' ');
		// The trip's own fields come first, then the query's date, the two place names and the
		// origin code echoed back.
		assertEquals("四惠 天津东站 " + day + " 12:00 K02052 1102 1202 BJKY 北京长途客运 0 " + day + " 四惠 天津东站 1102 ", handed.toString());

		// Same day, but a route that has no trips.
		trips = start(QueryTripsActivity.class, query("六里桥", "1101", "石家庄东站", "1302", day));
		assertTrue(shown(trips, R.id.tvMessage));
		assertFalse(shown(trips, R.id.lvQueryTrips));
	}

	@Test
	public void departedTripsAreGreyAndOpenNothing() {
		// 换到一个此刻为 21 点的时区，当天的三个班次都已发车
		ZoneOffset evening = ZoneOffset.ofHours((21 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12);
		// The query is built before the default zone changes, but its date is already today's date
		// in that zone.
		Intent query = query("六里桥", "1101", "天津西站", "1201", LocalDate.now(evening).toString());
		TimeZone zone = TimeZone.getDefault();
		// Switched before the screen starts, so the list sees the 21:00 clock when it builds its
		// rows.
		TimeZone.setDefault(TimeZone.getTimeZone(evening));
		try {
			QueryTripsActivity trips = start(QueryTripsActivity.class, query);
			assertEquals(List.of("07:30|六里桥(过)--->天津西站(终)|已发车", "12:00|六里桥(始)--->天津西站(终)|已发车",
					"18:45|六里桥(始)--->天津西站(终)|已发车"), rows(trips, R.id.lvQueryTrips));
			ListView list = trips.findViewById(R.id.lvQueryTrips);
			// Child 2 is the 18:45 row; its background must be the grey colour resource.
			assertEquals(trips.getColor(R.color.gray), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
			tap(trips, R.id.lvQueryTrips, "18:45");
			// A departed trip starts no screen, so no next intent is recorded.
			assertNull(next(trips));
		} finally {
			// Restored even when an assertion fails, so that later tests run on the original zone.
			TimeZone.setDefault(zone);
		}
	}
}
