/*
 * Tests the screen shown after the payment plugin reports success, which checks the order's state
 * on each poll and retitles itself from the answer. Each poll advances the main looper by two
 * seconds and drains requests, and the tests move the order to paid, issued or failed between
 * polls. An unpaid order reads in-progress for four polls and shows the missing-transaction
 * warning on the fifth. An order issued just before the fifth poll still ends in success.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdezo.app.OrderTestBase;
import com.valdezo.app.R;
import com.valdezo.app.uppayplugin.APKActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class PaySuccessActivityTest extends OrderTestBase {

	@Test
	public void pollsUntilTheTicketIsIssued() {
		APKActivity pay = payScreen();
		String orderId = pay.getIntent().getStringExtra("orderId");
		PaySuccessActivity status = statusScreen(pay);
		// Opening the status screen finishes the payment screen.
		assertTrue(pay.isFinishing());
		poll();
		assertEquals("出票中", title(status));
		server.markPaid(orderId);
		server.markIssued(orderId);
		poll();
		assertEquals("购票成功", title(status));
		// An issued order shows a pickup number made of Q and eight digits, a six-digit password,
		// and the order number that was passed to the payment screen.
		assertTrue(text(status, R.id.textView1).matches("Q\\d{8}"));
		assertTrue(text(status, R.id.textView2).matches("\\d{6}"));
		assertEquals(pay.getIntent().getStringExtra("orderNo"), text(status, R.id.tvOrderNO));
	}

	@Test
	public void waitingFailedAndStillUnpaid() {
		APKActivity pay = payScreen();
		PaySuccessActivity status = statusScreen(pay);
		server.markPaid(pay.getIntent().getStringExtra("orderId"));
		poll();
		assertEquals("等待出票", title(status));

		pay = payScreen();
		status = statusScreen(pay);
		// The failure reason is left empty, and the tip still states the seven-working-day refund.
		server.markFailed(pay.getIntent().getStringExtra("orderId"), "");
		poll();
		assertEquals("购票失败", title(status));
		assertTrue(text(status, R.id.tvTips).contains("购票钱款将在7个工作日内返还"));

		status = statusScreen(payScreen());
		for (int i = 0; i < 4; i++) {
			poll();
			assertEquals("出票中", title(status));
		}
		poll();
		assertEquals("未获取到交易号！", title(status));
		assertTrue(text(status, R.id.tvTips).contains("当前网络不稳定"));
		// Back from the warning goes to home and closes the status screen.
		status.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), next(status).getComponent().getClassName());
		assertTrue(status.isFinishing());
	}

	@Test
	public void issuedAtTheFifthPollShowsSuccessAndAnUnknownOrderEndsInTheWarning() {
		APKActivity pay = payScreen();
		PaySuccessActivity status = statusScreen(pay);
		for (int i = 0; i < 4; i++)
			poll();
		server.markPaid(pay.getIntent().getStringExtra("orderId"));
		server.markIssued(pay.getIntent().getStringExtra("orderId"));
		poll();
		assertEquals("购票成功", title(status));

		// 回复里没有订单：照常再查，第5次后提示并关闭等待框
		pay = payScreen();
		click(pay, R.id.btnSubmit);
		payResult(pay, "success");
		// The order id "0" replaces the real one, so no reply holds the order.
		status = start(PaySuccessActivity.class, next(pay).putExtra("orderId", "0"));
		for (int i = 0; i < 5; i++)
			poll();
		assertEquals("未获取到交易号！", title(status));
		// After the fifth poll the waiting dialog is dismissed too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private PaySuccessActivity statusScreen(APKActivity pay) {
		// Submitting on the payment screen and feeding it a "success" result makes it start the
		// status screen.
		click(pay, R.id.btnSubmit);
		payResult(pay, "success");
		return start(PaySuccessActivity.class, next(pay));
	}

	private String title(PaySuccessActivity status) {
		// The title is the topbar's third child.
		return ((TextView) ((ViewGroup) status.findViewById(R.id.topbar)).getChildAt(2)).getText().toString();
	}

	private void poll() {
		// Two seconds of main-looper time lets the next scheduled status check fire, and its
		// request is then drained.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		finishRequests();
	}
}
