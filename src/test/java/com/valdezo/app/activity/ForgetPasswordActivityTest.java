/*
 * Walks the forgot-password screen reached from login. A wrong picture code is rejected first, a
 * correct code with a phone that does not match the user name is turned down, and a matching pair
 * finishes the screen. The code is always typed from the CheckAction view's own digits.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;
import com.valdezo.app.utils.CheckAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityTest extends ScreenTestBase {

	@Test
	public void codeIsCheckedBeforeTheStubIsAsked() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tvForgetPassword);
		ForgetPasswordActivity screen = start(ForgetPasswordActivity.class, next(login));
		CheckAction image = (CheckAction) screen.findViewById(R.id.imgCode);
		int[] drawn = image.getCheckNum();
		assertEquals(4, drawn.length);

		type(screen, R.id.etUserName, "lisi");
		type(screen, R.id.etPhone, "13900139000");
		type(screen, R.id.etCode, wrong(drawn));
		click(screen, R.id.btnSubmit);
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		click(screen, R.id.tvCode);
		// assertNotSame only proves that getCheckNum returned a new array, not that its digits
		// differ.
		assertNotSame(drawn, image.getCheckNum());
		type(screen, R.id.etPhone, "13900000000");
		// The code is retyped from the redrawn digits, while the user name typed earlier is kept.
		type(screen, R.id.etCode, code(image.getCheckNum()));
		click(screen, R.id.btnSubmit);
		assertEquals("用户名与手机号不匹配", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		type(screen, R.id.etPhone, "13900139000");
		click(screen, R.id.btnSubmit);
		assertEquals("找回密码成功，请注意接收短信.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	private static String code(int[] digits) {
		// Joins the digits with no separator, so {1, 2, 3, 4} becomes "1234".
		StringBuilder s = new StringBuilder();
		for (int d : digits)
			s.append(d);
		return s.toString();
	}

	private static String wrong(int[] digits) {
		int[] other = digits.clone();
		// Bumps the first digit modulo 10 so the result always differs from the drawn code; for
		// example {9, 3, 0, 7} gives "0307".
		other[0] = (other[0] + 1) % 10;
		return code(other);
	}
}
