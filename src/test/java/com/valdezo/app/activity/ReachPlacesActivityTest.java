/*
 * One Robolectric walk through the destination and origin pickers, starting from the reservation
 * screen. A destination is picked from the station tab, an origin from the city tab, and then the
 * same destination again from the history list. Each pick's intent starts a new reservation
 * screen, and the test checks that choosing one place keeps the other place already chosen,
 * together with its depot code. Leaving the destination picker from the top bar hands back "请选择"
 * as the destination.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdezo.app.R;

import java.util.List;

import org.junit.Test;

public class ReachPlacesActivityTest extends BookingTestBase {

	@Test
	public void destinationFromStationTabThenFromHistoryKeepsTheOrigin() {
		TicketReservationActivity res = reservationFromHome();
		ReachPlacesActivity reach = open(res, R.id.btnReachPlaces, ReachPlacesActivity.class);
		// On first open the message view is shown.
		assertTrue(shown(reach, R.id.tvMessage));
		click(reach, R.id.btnStation);
		assertEquals(List.of("北京站点", "天津站点", "石家庄站点", "保定站点"), rows(reach, R.id.listStation1));
		// The first tap opens a group's stations, and the second picks a station from that same
		// list.
		tap(reach, R.id.listStation1, "天津站点");
		tap(reach, R.id.listStation1, "天津西站");
		res = start(TicketReservationActivity.class, next(reach));
		assertEquals("天津西站", text(res, R.id.btnReachPlaces));

		// 出发地页面保留传入的目的地
		OriginActivity origin = open(res, R.id.btnOrigin, OriginActivity.class);
		click(origin, R.id.btnCity);
		tap(origin, R.id.listCity1, "北京");
		tap(origin, R.id.listCity1, "四惠");
		res = start(TicketReservationActivity.class, next(origin));
		assertEquals("四惠", text(res, R.id.btnOrigin));
		assertEquals("天津西站", text(res, R.id.btnReachPlaces));

		// 目的地的历史选择（HistoricalAdapter 标记 "1"）保留传入的出发地
		reach = open(res, R.id.btnReachPlaces, ReachPlacesActivity.class);
		// The history now holds only the one destination picked above.
		assertEquals(List.of("天津西站"), rows(reach, R.id.lvHistoricalChoice));
		tap(reach, R.id.lvHistoricalChoice, "天津西站");
		Intent picked = next(reach);
		assertEquals("四惠", picked.getStringExtra("origin"));
		// 1102 is the code that came with 四惠, so the picker carries the origin's code along, not
		// just its name.
		assertEquals("1102", picked.getStringExtra("startDepotCode"));
		assertEquals("天津西站", picked.getStringExtra("reach_places"));
		assertEquals("1201", picked.getStringExtra("arrivalDepotCode"));

		// 顶栏返回：目的地回答"请选择"
		reach = open(start(TicketReservationActivity.class, picked), R.id.btnReachPlaces, ReachPlacesActivity.class);
		clickTopbar(reach, 0);
		// Read from the picker's result intent rather than from a started screen.
		assertEquals("请选择", shadowOf(reach).getResultIntent().getStringExtra("reach_places"));
	}
}
