/*
 * Follows a signed-out tap on the personal-centre tab: it routes to login and carries the target
 * screen in the goto extra. A wrong password leaves the user signed out and the login screen open.
 * The right password sets MyApplication.user, opens the goto screen and closes login.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valdezo.app.MyApplication;
import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {

	@Test
	public void signedOutTabSignsInAndOpensTheGotoScreen() {
		OriginActivity origin = start(OriginActivity.class);
		click(origin, R.id.etCenter);
		Intent toLogin = next(origin);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The goto extra holds a class name, and login opens that screen once sign-in succeeds.
		assertEquals(PersonalCenterActivity.class.getName(), toLogin.getStringExtra("goto"));

		LoginActivity login = start(LoginActivity.class, toLogin);
		type(login, R.id.etUserName, "zhangsan");
		type(login, R.id.etPassword, "654321");
		click(login, R.id.btnSubmit);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed sign-in must leave the shared user unset.
		assertNull(MyApplication.user);
		assertFalse(login.isFinishing());

		type(login, R.id.etPassword, "123456");
		click(login, R.id.btnSubmit);
		assertEquals("zhangsan", MyApplication.user.getUserName());
		assertEquals(PersonalCenterActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
