/*
 * Robolectric tests of how the reservation screen picks a date. Each pick opens the date dialog,
 * sets its picker, leaves in one of four ways and hands the dialog's result back, and then the
 * date button is read. Confirming sets the date, and a pick 20 days out comes back as day(9).
 * Cancel and the back key reset the date to today, while a tap outside keeps the last date. With
 * no places chosen, the query carries today and day(9), and the trip list shows its message.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DatePicker;

import com.valdezo.app.R;

import java.time.LocalDate;

import org.junit.Test;

public class TicketReservationActivityTest extends BookingTestBase {

	@Test
	public void datesFromTheDialogAndQueryWithoutPlaces() {
		TicketReservationActivity res = reservationFromHome();
		assertEquals("请选择", text(res, R.id.btnOrigin));
		assertEquals("请选择", text(res, R.id.btnReachPlaces));
		assertEquals(TODAY, text(res, R.id.btnDepartureDate));

		// 20 days ahead comes back as day(9), the farthest date the screen keeps.
		assertEquals(day(9), pickDate(res, 20, R.id.btnSetUp)); // 超出预售期
		assertEquals(TODAY, pickDate(res, 3, R.id.btnCancel));
		assertEquals(day(2), pickDate(res, 2, R.id.btnSetUp));
		// The back key acts like cancel: the date goes back to today, not to the day(2) set just
		// before.
		assertEquals(TODAY, pickDate(res, 3, 0)); // 返回键

		click(res, R.id.btnQueryTrips);
		Intent query = next(res);
		// Today, because the back key reset the date just before; end_date is day(9), the same
		// limit the dialog applies.
		assertEquals(TODAY, query.getStringExtra("beginTime"));
		assertEquals(day(9), query.getStringExtra("end_date"));
		QueryTripsActivity trips = start(QueryTripsActivity.class, query);
		// The placeholder is printed for both places.
		assertEquals("请选择 → 请选择  " + TODAY, text(trips, R.id.tvQueryTripsInfo));
		assertTrue(shown(trips, R.id.tvMessage));
		assertFalse(shown(trips, R.id.lvQueryTrips));
	}

	@Test
	public void aTapOutsideTheDateDialogKeepsPlacesAndDate() {
		Intent picked = new Intent().putExtra("origin", "四惠").putExtra("startDepotCode", "1102")
				.putExtra("reach_places", "天津西站").putExtra("arrivalDepotCode", "1201");
		TicketReservationActivity res = start(TicketReservationActivity.class, picked);
		assertEquals(day(2), pickDate(res, 2, R.id.btnSetUp));
		// Unlike cancel and the back key, a tap outside keeps day(2), and the places set from the
		// intent stay as they were.
		assertEquals(day(2), pickDate(res, 5, -1));
		assertFalse(res.isFinishing());
		assertEquals("四惠|天津西站", text(res, R.id.btnOrigin) + "|" + text(res, R.id.btnReachPlaces));
	}

	/** 打开日期对话框，选 days 天后，点 button（0 为返回键，-1 为点对话框外），把结果交回预订页 */
	private String pickDate(TicketReservationActivity res, int days, int button) {
		LocalDate day = LocalDate.now().plusDays(days);
		click(res, R.id.btnDepartureDate);
		Intent toDialog = next(res);
		DateSetDialogActivity dialog = start(DateSetDialogActivity.class, toDialog);
		assertEquals(TODAY, text(dialog, R.id.tvDate));
		// A key other than back must not close the dialog.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(dialog.isFinishing());
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		if (button == -1)
			dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		else if (button == 0)
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else
			click(dialog, button);
		// Every way out, including the outside tap, must finish the dialog.
		assertTrue(dialog.isFinishing());
		shadowOf(res).receiveResult(toDialog, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		return text(res, R.id.btnDepartureDate);
	}
}
