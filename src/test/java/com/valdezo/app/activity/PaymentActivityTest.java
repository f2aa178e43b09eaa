/*
 * Tests the preview screen that follows an order. It lists the order number, route, amounts and
 * passengers, counts down the payment time limit once a second, cancels the order back to
 * reservation, and hands the order to the payment plugin. The countdown runs on its own thread, so
 * the test sleeps in short steps and idles the main looper until the shown time changes. order()
 * from OrderTestBase supplies an intent that carries the order as JSON text.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valdezo.app.OrderTestBase;
import com.valdezo.app.R;
import com.valdezo.app.uppayplugin.APKActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends OrderTestBase {

	@Test
	public void previewCountsDownThenCancelOpensReservationAndPayOpensPayScreen() throws Exception {
		Intent intent = order();
		// The order number is read from the orderMap.ddh field of the JSON the screen receives.
		String orderNo = new JSONObject(intent.getStringExtra("orderInfoStr")).getJSONObject("orderMap").getString("ddh");
		PaymentActivity payment = start(PaymentActivity.class, intent);
		assertEquals(orderNo, text(payment, R.id.tvOrderNo));
		assertEquals("保定南站-天津东站", text(payment, R.id.tvSite));
		// 120.00 is 114.00 in fares plus 6.00 insurance for the order's two passengers.
		assertEquals("120.00", text(payment, R.id.tvOrderAmount));
		assertEquals("114.00", text(payment, R.id.tvTicketAmount));
		assertEquals("6.00", text(payment, R.id.tvInsuranceAmount));
		ExpandableListAdapter passengers = ((ExpandableListView) payment.findViewById(R.id.elvCustomerInfo))
				.getExpandableListAdapter();
		assertEquals(2, passengers.getGroupCount());
		// Group 1 is the second passenger, a map whose TicketInfo is the name followed by the ID
		// number in brackets.
		assertEquals("{TicketInfo=王芳(120102199208084521)}", passengers.getGroup(1).toString());
		assertEquals("全票", ((java.util.Map<?, ?>) passengers.getChild(1, 0)).get("TicketType"));

		// 15 分钟的付款时限，每秒减一（计时器在自己的线程里启动）
		for (int i = 0; i < 100 && secondsLeft(payment) == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		int before = secondsLeft(payment);
		// The limit is fifteen minutes, so the shown time must lie strictly between 780 and 900
		// seconds.
		assertTrue(before > 13 * 60 && before < 15 * 60);
		long tick = nextTick(payment, before - 1);
		// Two consecutive one-second drops that are more than 800 ms apart show that the timer
		// ticks about once a second and no faster.
		assertTrue(nextTick(payment, before - 2) - tick > 800);

		click(payment, R.id.btnCalOrder);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishRequests();
		assertEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
		// The confirmed cancel leads to TicketReservationActivity.
		assertEquals(TicketReservationActivity.class.getName(), next(payment).getComponent().getClassName());

		click(payment, R.id.btnPayment);
		Intent pay = next(payment);
		assertEquals(APKActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("保定南站-天津东站", pay.getStringExtra("Site"));
		assertEquals("120.00", pay.getStringExtra("OrderAmount"));
		assertEquals(orderNo, pay.getStringExtra("orderNo"));
		// Paying finishes the preview screen.
		assertTrue(payment.isFinishing());
	}

	@Test
	public void backKeyOpensHomeAndClosesThePaymentScreen() {
		PaymentActivity payment = start(PaymentActivity.class, order());
		payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), next(payment).getComponent().getClassName());
		assertTrue(payment.isFinishing());
	}

	/** Waits up to 2 s for the shown time to change, checks it became expected and gives the time it changed. */
	private long nextTick(PaymentActivity payment, int expected) throws InterruptedException {
		int now = secondsLeft(payment);
		// Uses the same two-second wait as above, ending as soon as the shown seconds change.
		for (int i = 0; i < 100 && secondsLeft(payment) == now; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(expected, secondsLeft(payment));
		// Milliseconds from System.nanoTime, which mean something only as a difference between two
		// calls.
		return System.nanoTime() / 1000000;
	}

	private int secondsLeft(PaymentActivity payment) {
		// For a label of "请在 14分59 秒" this gives 14 × 60 + 59 = 899 seconds, and the test fails
		// when the label does not match.
		Matcher m = Pattern.compile("请在 (\\d+)分(\\d+) 秒").matcher(text(payment, R.id.tvTimeLimit));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
	}
}
