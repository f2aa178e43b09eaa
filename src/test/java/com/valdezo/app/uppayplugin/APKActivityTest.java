/*
 * Robolectric tests of the payment screen. Submitting asks to install the payment control. Then
 * each result handed back (success, fail, cancel) is checked for its dialog and the screen it
 * opens. Success and fail both open the pay-success screen with the order id, and cancel opens the
 * order detail with the number, amount and state 001001. An order cancelled before paying gets an
 * error message on submit.
 */
package com.valdezo.app.uppayplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.valdezo.app.OrderTestBase;
import com.valdezo.app.R;
import com.valdezo.app.activity.DetailOrderActivity;
import com.valdezo.app.activity.PaySuccessActivity;
import com.valdezo.app.activity.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class APKActivityTest extends OrderTestBase {

	@Test
	public void submitAsksToInstallThePluginAndResultsOpenTheirScreens() {
		APKActivity pay = payScreen();
		String orderId = pay.getIntent().getStringExtra("orderId");
		assertEquals("保定南站-天津东站", text(pay, R.id.tvSite));
		assertEquals("120.00元", text(pay, R.id.tvOrderAmount));
		click(pay, R.id.btnSubmit);
		assertEquals("完成购买需要安装银联支付控件，是否安装？", message());

		// Success opens its screen at once, with no dialog first.
		payResult(pay, "success");
		assertEquals(orderId, opened(pay, PaySuccessActivity.class).getStringExtra("orderId"));

		payResult(pay, "fail");
		assertEquals("支付失败！", message());
		// For fail and cancel, the next screen has been started only after the dialog's negative
		// button is pressed and the requests have finished.
		confirm();
		assertEquals(orderId, opened(pay, PaySuccessActivity.class).getStringExtra("orderId"));

		payResult(pay, "cancel");
		assertEquals("用户取消了支付", message());
		confirm();
		Intent detail = opened(pay, DetailOrderActivity.class);
		assertEquals(pay.getIntent().getStringExtra("orderNo"), detail.getStringExtra("etOrderNo"));
		assertEquals("120.00", detail.getStringExtra("etOrderMoney"));
		// 001001 is the 等待付款 code in the table that OrderStateEnumTest checks.
		assertEquals("001001", detail.getStringExtra("etOrderState"));
	}

	@Test
	public void cancelledOrderGetsNoTradeNumber() {
		PaymentActivity payment = start(PaymentActivity.class, order());
		// Cancels the order and confirms; finishRequests lets the cancel complete before payment
		// is tried.
		click(payment, R.id.btnCalOrder);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishRequests();
		click(payment, R.id.btnPayment);
		APKActivity pay = start(APKActivity.class, next(payment));
		click(pay, R.id.btnSubmit);
		// For this order no trade number comes back, and the screen shows this message.
		assertEquals("网络连接失败,请重试!", message());
	}

	/**
	 * Reads the latest dialog, so each check must come right after the step that shows it.
	 */
	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Presses the negative button, then lets the requests that follow finish so the next screen
	 * has been started.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		finishRequests();
	}

	/**
	 * Returns the last started intent after checking which screen it targets.
	 */
	private Intent opened(APKActivity pay, Class<?> screen) {
		Intent intent = next(pay);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
