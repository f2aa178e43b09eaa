/*
 * Robolectric test of the merchant-side payment calls. Asking for a trade number and asking for a
 * refund both come back with a failure message. A trade call with an empty request fails with code
 * "01", and the message names version first among the missing fields. Reserved fields are joined
 * as key=value pairs with & inside braces, in the map's order.
 */
package com.valdezo.app.uppayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdezo.app.ScreenTestBase;
import com.valdezo.app.uppayplugin.util.UpmpService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class BaseActivityTest extends ScreenTestBase {

	@Test
	public void gatewayRefusesMerchantCalls() {
		APKActivity pay = start(APKActivity.class);
		assertEquals("系统出错", pay.getTN("BT20260101120000", "120.00", "20260101120000").get("msg"));
		assertEquals("退款失败", pay.RefundResult("BT20260101120000", "120.00", "20260101120000", "Q1").get("msg"));

		Map<String, String> resp = new HashMap<String, String>();
		assertFalse(UpmpService.trade(new HashMap<String, String>(), resp));
		assertEquals("01", resp.get("respCode"));
		// The message doubles as the assertion text, so a failing run shows what came back.
		assertTrue(resp.get("respMsg"), resp.get("respMsg").startsWith("缺少必填字段:version"));

		Map<String, String> reserved = new LinkedHashMap<String, String>();
		reserved.put("test", "test");
		reserved.put("k", "v");
		// LinkedHashMap keeps test before k, which is the order the joined string follows.
		assertEquals("{test=test&k=v}", UpmpService.buildReserved(reserved));
	}
}
