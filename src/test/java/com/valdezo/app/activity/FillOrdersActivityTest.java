/*
 * Exercises the order form opened from a trip in the trip list. It covers the fare and insurance
 * lines, the running total as passengers are added, switched to another fare and removed,
 * submission, and the ways back out of the form. Trips come from the tripIntent slots and
 * passengers from choose(), both in OrderFormTestBase, so every expected price and name follows
 * from what those helpers reach.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.valdezo.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FillOrdersActivityTest extends OrderFormTestBase {
	/**
	 * This is the message of the dialog that sends a member with incomplete details to the profile
	 * screen.
	 */
	private static final String INCOMPLETE = "资料不全，请访问个人资料进行修改,确定要跳转吗？";

	@Test
	public void twoPassengersOneHalfFareOneDeletedThenSubmitted() {
		signIn("zhangsan", "123456");
		FillOrdersActivity form = start(FillOrdersActivity.class, tripIntent(0));
		assertTrue(text(form, R.id.tvDate).endsWith(" 07:30"));
		assertEquals("全票(38)/半票(19)/学生票(30.4)", text(form, R.id.tvTicket));
		assertEquals("险种:省外意外险保费:3", text(form, R.id.tvInsPrice));
		// A member whose details are complete must not be met by the incomplete-details dialog.
		assertFalse(INCOMPLETE.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		form = choose(form, "李明", "王芳");
		// Two full fares with insurance give 2 × (38 + 3) = 82.
		assertEquals("总票数:2 总价:82", text(form, R.id.tvTotalPrice));
		pick(row(form, "李明"), R.id.spTicketType, 1);
		// Switching one passenger to the half fare at spinner index 1 gives (19 + 3) + (38 + 3) =
		// 63, and the other passenger's spinner must stay on the full fare.
		assertEquals("总票数:2 总价:63", text(form, R.id.tvTotalPrice));
		assertEquals("全票", chosen(row(form, "王芳"), R.id.spTicketType));

		delete(form, "王芳");
		// Only the half-fare passenger is left, so the total is 19 + 3 = 22, and that passenger's
		// fare choice survives the deletion.
		assertEquals("总票数:1 总价:22", text(form, R.id.tvTotalPrice));
		assertEquals("半票", chosen(row(form, "李明"), R.id.spTicketType));

		click(form, R.id.btnSubmit);
		assertEquals("成功创建订单!", ShadowToast.getTextOfLatestToast());
		Intent pay = next(form);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen receives the order as JSON text that carries the 22.00 total.
		assertTrue(pay.getStringExtra("orderInfoStr").contains("\"22.00\""));
	}

	@Test
	public void aRefusedOrderShowsTheServersReasonAndTheFormStays() {
		signIn("zhangsan", "123456");
		FillOrdersActivity form = choose(start(FillOrdersActivity.class, tripIntent(0)), "李明", "王芳");
		delete(form, "李明");
		delete(form, "王芳");
		click(form, R.id.btnSubmit);
		// Both passengers were chosen and then removed. The expected toast lacks the full-width
		// exclamation mark that the empty-form test expects, so each test pins its own message.
		assertEquals("请选择乘客", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertNull(next(form));
	}

	@Test
	public void withoutPassengersNothingIsSubmittedAndBackReopensTheTripList() {
		signIn("zhangsan", "123456");
		Intent trip = tripIntent(1);
		FillOrdersActivity form = start(FillOrdersActivity.class, trip);
		// Slot 1 sells neither half nor student fares, and the fare line marks each of them as not
		// sold.
		assertEquals("全票(38)/半票(不售)/学生票(不售)", text(form, R.id.tvTicket));
		assertEquals("总票数:0 总价:0", text(form, R.id.tvTotalPrice));
		click(form, R.id.btnSubmit);
		assertEquals("请选择乘客！", ShadowToast.getTextOfLatestToast());
		assertNull(next(form));

		click(form, R.id.tvInsAgreement);
		assertEquals(InsAgreementActivity.class.getName(), next(form).getComponent().getClassName());
		// Back finishes the form and reopens the trip list with the query it came from; the
		// topbar's left button must do the same.
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(form.isFinishing());
		assertSameQuery(trip, next(form));
		clickTopbar(form, 0);
		assertSameQuery(trip, next(form));
	}

	@Test
	public void memberWithoutIdNumberIsAskedToCompleteTheDetails() {
		signIn("lisi", "123456");
		FillOrdersActivity form = start(FillOrdersActivity.class, tripIntent(2));
		// Slot 2 carries no insurance, so the insurance line is hidden.
		assertFalse(shown(form, R.id.tvInsPrice));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(INCOMPLETE, shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishRequests();
		assertTrue(form.isFinishing());
		PersonalDetailActivity detail = start(PersonalDetailActivity.class, next(form));
		// The three fields are joined with bars, so the empty ID field shows up as two bars in a
		// row between the name and the phone.
		assertEquals("李四||13900139000", text(detail, R.id.etRealName) + "|" + text(detail, R.id.etIdCard) + "|"
				+ text(detail, R.id.etIphone));
	}

	private void assertSameQuery(Intent trip, Intent back) {
		assertEquals(QueryTripsActivity.class.getName(), back.getComponent().getClassName());
		// These are the six extras tripIntent put into the query, and the form must hand each of
		// them back unchanged.
		for (String key : "startDepotCode arrivalDepotCode beginTime origin reach_places end_date".split(" ")) {
			assertEquals(trip.getStringExtra(key), back.getStringExtra(key));
		}
	}
}
