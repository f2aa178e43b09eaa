/*
 * A test base for screens that need a placed order. Each test signs in first. order() places a
 * two-passenger order through the same addOrder request the order form sends, and returns the
 * intent for PaymentActivity. payScreen() and payResult() then carry that order through the pay
 * button and the plug-in's reply.
 */
package com.valdezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valdezo.app.activity.PaymentActivity;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.uppayplugin.APKActivity;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Orders for 李明 and 王芳 on 保定南站-天津东站, three days ahead at 07:30, made by the signed-in zhangsan. */
public abstract class OrderTestBase extends ScreenTestBase {
	@Before
	public void signInFirst() {
		signIn("zhangsan", "123456");
	}

	/** Sends the addOrder request FillOrdersActivity sends and gives the intent it opens PaymentActivity with. */
	protected Intent order() {
		Map<String, Object> params = new HashMap<String, Object>();
		String[] trip = { "scd", "保定南站", "ddz", "天津东站", "bcbh", "K09051", "fcrq",
				LocalDate.now().plusDays(3).toString(), "fcsk", "07:30", "scdbm", "1402", "ddzbm", "1202" };
		// The arrays hold flat key, value pairs, hence the step of 2.
		for (int k = 0; k < trip.length; k += 2) {
			params.put("busInfoModel." + trip[k], trip[k + 1]);
		}
		String[][] guests = { { "李明", "110101198503153214" }, { "王芳", "120102199208084521" } };
		for (int i = 0; i < 2; i++) {
			String p = "passengers[" + i + "].";
			String[] values = { "cname", guests[i][0], "idType", "1101", "idCode", guests[i][1], "ticketType", "0",
					"psgBabyFlg", "0", "psgInsuranceFlg", "1", "insPrice", "3", "insTypeCode", "2" };
			for (int k = 0; k < values.length; k += 2) {
				params.put(p + values[k], values[k + 1]);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		final Intent intent = new Intent(app, PaymentActivity.class);
		new XHttp(Constants.ADD_ORDER, app, app, params) {
			@Override
			public void onResult(String result) {
				try {
					// Only values.orderInfo from the reply is kept, as the orderInfoStr extra. A
					// reply without it fails the test with the raw reply as the message.
					intent.putExtra("orderInfoStr", new JSONObject(result).getJSONObject("values").get("orderInfo").toString());
				} catch (JSONException e) {
					throw new IllegalStateException(result, e);
				}
			}
		}.execute();
		// The request sits on the paused executor until this runs, so without it the extra would
		// never be set.
		finishRequests();
		String[] extras = { "startDepotName", "arrivalDepotName", "bcbh", "fcrq", "fcsk" };
		for (int k = 0; k < extras.length; k++) {
			// trip[2k+1] picks the value half of the first five pairs, so these extras line up
			// with scd, ddz, bcbh, fcrq and fcsk only while trip keeps that order.
			intent.putExtra(extras[k], trip[2 * k + 1]);
		}
		return intent;
	}

	/** A new order's pay screen, opened by the payment screen's pay button. */
	protected APKActivity payScreen() {
		PaymentActivity payment = start(PaymentActivity.class, order());
		click(payment, R.id.btnPayment);
		return start(APKActivity.class, next(payment));
	}

	/** The plug-in's answer, as the plug-in hands it back. */
	protected void payResult(Activity pay, String result) {
		shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		finishRequests();
	}
}
