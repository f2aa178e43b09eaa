/*
 * Robolectric test of the request task. With a valid session, the result bean holds the reply's
 * result and its member values. Two replies give no bean: the one from the trade URL, and one from
 * a local server whose values are null. finishRequests runs before each get, and afterwards the
 * latest dialog must no longer be showing.
 */
package com.valdezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;
import com.valdezo.app.activity.PersonalCenterActivity;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.BaseHttpRequest;
import com.valdezo.app.uppayplugin.util.UpmpConfig;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyAsyncTaskUtilTest extends ScreenTestBase {

	@Test
	public void tokenRequestGivesTheReplyOrNoBean() throws Exception {
		signIn("zhangsan", "123456");
		PersonalCenterActivity screen = start(PersonalCenterActivity.class);
		MyAsyncTaskUtil task = new MyAsyncTaskUtil(screen);
		// The session id kept from signIn is passed along with the URL.
		task.execute(Constants.PERSON_DETAIL, BaseHttpRequest.JSESSIONID);
		finishRequests();
		MyAsyncTaskBean bean = task.get();
		assertEquals("success", bean.getAkfAjaxResult());
		assertEquals("zhangsan", bean.getValuesJson().getJSONObject("member").getString("userName"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		task = new MyAsyncTaskUtil(screen);
		task.execute(UpmpConfig.TRADE_URL, BaseHttpRequest.JSESSIONID);
		finishRequests();
		assertNull(task.get());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// values 为 null 的回复同样没有 bean
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			byte[] reply = "{\"akfAjaxResult\":\"success\",\"values\":null}".getBytes("UTF-8");
			// The exact body length is sent as the content length before the body is written.
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			// Closing the exchange ends the reply, so the client sees it complete.
			ex.close();
		});
		other.start();
		try {
			task = new MyAsyncTaskUtil(screen);
			task.execute("http://127.0.0.1:" + other.getAddress().getPort() + "/", BaseHttpRequest.JSESSIONID);
			finishRequests();
			assertNull(task.get());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Stops at once, even when an assertion failed.
			other.stop(0);
		}
	}
}
