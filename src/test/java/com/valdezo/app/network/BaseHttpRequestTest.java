/*
 * Robolectric tests of how requests react when the session or the network is gone. With sessions
 * dropped after sign-in, a request from the personal centre shows a "用户连接超时" dialog, and its
 * positive button leads to the login screen; signing in there goes on to the main screen. With no
 * active network, submitting the login form shows a "网络异常" dialog.
 */
package com.valdezo.app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;
import com.valdezo.app.activity.LoginActivity;
import com.valdezo.app.activity.MainActivity;
import com.valdezo.app.activity.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BaseHttpRequestTest extends ScreenTestBase {

	@Test
	public void droppedSessionAsksToSignInAgainAndReturnsHome() {
		signIn("zhangsan", "123456");
		// Signing in first and then dropping sessions leaves the app holding a session the server
		// no longer accepts.
		server.dropSessions();
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(center, R.id.btn1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户连接超时", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the button click runs before the next intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent toLogin = next(center);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = start(LoginActivity.class, toLogin);
		type(login, R.id.etUserName, "zhangsan");
		type(login, R.id.etPassword, "123456");
		click(login, R.id.btnSubmit);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void noNetworkShowsNotice() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is how the shadow reports that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btnSubmit);
		assertEquals("网络异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
