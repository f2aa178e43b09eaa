/*
 * Follows the origin picker from the reservation screen. With no history it shows a message; the
 * city tab lists cities, and tapping a city opens its stations beneath it. A picked station
 * returns to the reservation screen and then appears in the history list with its depot code.
 * Finally, the volume key leaves the picker open and back closes it, with the origin unset.
 * reservationFromHome, open, rows and tap are inherited from BookingTestBase.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.valdezo.app.R;

import java.util.List;

import org.junit.Test;

public class OriginActivityTest extends BookingTestBase {

	@Test
	public void originFromCityTabThenFromHistoryAndBack() {
		TicketReservationActivity res = reservationFromHome();
		OriginActivity origin = open(res, R.id.btnOrigin, OriginActivity.class);
		// Before any pick, the history list is hidden and a message stands in its place.
		assertTrue(shown(origin, R.id.tvMessage));
		assertFalse(shown(origin, R.id.lvHistoricalChoice));

		click(origin, R.id.btnCity);
		assertEquals(List.of("北京", "天津", "石家庄", "保定"), rows(origin, R.id.listCity1));
		tap(origin, R.id.listCity1, "北京");
		// Only the first five rows are compared: the city tapped, three of its stations and the
		// next city.
		assertEquals(List.of("北京", "六里桥", "四惠", "赵公口", "天津"), rows(origin, R.id.listCity1).subList(0, 5));
		tap(origin, R.id.listCity1, "四惠");
		res = start(TicketReservationActivity.class, next(origin));
		assertEquals("四惠", text(res, R.id.btnOrigin));
		// Choosing an origin leaves the destination on its placeholder text.
		assertEquals("请选择", text(res, R.id.btnReachPlaces));

		// 历史选择里有刚选的出发地（HistoricalAdapter 标记 "0"）
		origin = open(res, R.id.btnOrigin, OriginActivity.class);
		assertEquals(List.of("四惠"), rows(origin, R.id.lvHistoricalChoice));
		tap(origin, R.id.lvHistoricalChoice, "四惠");
		Intent picked = next(origin);
		assertEquals("四惠", picked.getStringExtra("origin"));
		// The history row carries the station's depot code as well as its name.
		assertEquals("1102", picked.getStringExtra("startDepotCode"));
		res = start(TicketReservationActivity.class, picked);

		// 音量键不关闭；返回键：预订页显示"请选择"
		click(res, R.id.btnOrigin);
		Intent toOrigin = next(res);
		origin = start(OriginActivity.class, toOrigin);
		origin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(origin.isFinishing());
		origin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(origin.isFinishing());
		// The back key's result is handed to the reservation screen by hand, and the screen then
		// shows its placeholder instead of the earlier station.
		shadowOf(res).receiveResult(toOrigin, shadowOf(origin).getResultCode(), shadowOf(origin).getResultIntent());
		assertEquals("请选择", text(res, R.id.btnOrigin));
	}
}
