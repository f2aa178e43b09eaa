/*
 * Robolectric screen tests for the personal centre. After signing in, each entry button is checked
 * to launch its screen, and the detail screen is opened with the intent the centre itself sends. A
 * phone change is saved and then read back on a fresh detail screen, and the original number is
 * written again afterwards. A second test types a five-digit ID number and checks that the refusal
 * message leaves the detail screen open.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterActivityTest extends ScreenTestBase {

	@Test
	public void entriesOpenAndAChangedPhoneIsReadBack() {
		signIn("zhangsan", "123456");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(center, R.id.btn2);
		assertEquals(MyOrderActivity.class.getName(), next(center).getComponent().getClassName());
		click(center, R.id.btn3);
		assertEquals(QuestionActivity.class.getName(), next(center).getComponent().getClassName());

		PersonalDetailActivity detail = openDetail(center);
		assertEquals("zhangsan", text(detail, R.id.etUserName));
		assertEquals("张三", text(detail, R.id.etRealName));
		// Kept so that the last step can put the number back; otherwise the changed phone would
		// stay for other tests that sign in as the same member.
		String phone = text(detail, R.id.etIphone);
		save(detail, "13712345678");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the detail screen, which is why a second one is opened to read
		// the value back.
		assertTrue(detail.isFinishing());

		detail = openDetail(center);
		assertEquals("13712345678", text(detail, R.id.etIphone));
		save(detail, phone);
	}

	@Test
	public void refusedChangeShowsTheStubsMessage() {
		signIn("zhangsan", "123456");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		PersonalDetailActivity detail = openDetail(center);
		type(detail, R.id.etIdCard, "12345");
		click(detail, R.id.btnSubmit);
		assertEquals("身份证号码应为18位", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	/**
	 * Clicks the first entry, checks that the launched intent targets the detail screen, and then
	 * starts the screen with that same intent.
	 */
	private PersonalDetailActivity openDetail(PersonalCenterActivity center) {
		click(center, R.id.btn1);
		Intent intent = next(center);
		assertEquals(PersonalDetailActivity.class.getName(), intent.getComponent().getClassName());
		return start(PersonalDetailActivity.class, intent);
	}

	/**
	 * Only types and submits; each caller checks the toast and whether the screen closed.
	 */
	private void save(PersonalDetailActivity detail, String phone) {
		type(detail, R.id.etIphone, phone);
		click(detail, R.id.btnSubmit);
	}
}
