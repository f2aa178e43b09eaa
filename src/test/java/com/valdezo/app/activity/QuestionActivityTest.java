/*
 * Robolectric tests of the question screens reached from the personal centre: the member's list, a
 * question's detail and the form for asking a new one. Rows are found by title by building each
 * row through the adapter, then opened with an item click, so the detail gets the list's own
 * intent. New titles carry System.nanoTime(), so they cannot match an older entry. The tests also
 * check that the member's info is filled in on the main thread, that a blank title is refused, and
 * that a member with no questions sees a message until asking one.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuestionActivityTest extends ScreenTestBase {

	@Test
	public void myQuestionsRowOpensAllSixFieldsAndBarOpensNewQuestion() {
		signIn("zhangsan", "123456");
		QuestionActivity list = start(QuestionActivity.class, myQuestions());
		assertTrue(shown(list, R.id.list1));
		// Index 1 of the returned pair is the date text shown in the row.
		String date = row(list, "如何取票")[1];
		// The list shows a full timestamp, and the detail must show the same string.
		assertTrue(date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		DetailQuestionActivity detail = open(list, "如何取票");
		assertEquals("如何取票", text(detail, R.id.etTitle));
		assertEquals("网上买的票到车站怎么取？", text(detail, R.id.etInfo));
		assertEquals("订单问题", text(detail, R.id.etType));
		assertEquals(date, text(detail, R.id.etDate));
		assertEquals("请凭取票号和取票密码到车站自助取票机或售票窗口取票。", text(detail, R.id.etResult));
		assertTrue(text(detail, R.id.etResultDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Top-bar index 1 is the right-hand button, which opens the new-question form.
		clickTopbar(list, 1);
		assertEquals(AddQuestionActivity.class.getName(), next(list).getComponent().getClassName());
	}

	@Test
	public void twoQuestionsOfTwoTypesAskedAndListedOneRefused() {
		signIn("zhangsan", "123456");
		QuestionActivity list = start(QuestionActivity.class, myQuestions());
		clickTopbar(list, 1);
		Intent ask = next(list);

		// 个人信息在主线程里填上
		AddQuestionActivity add = Robolectric.buildActivity(AddQuestionActivity.class, ask).setup().get();
		// One-element array so the anonymous watcher can record which thread changed the email
		// field.
		final Thread[] filledOn = new Thread[1];
		((TextView) add.findViewById(R.id.etEmail)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filledOn[0] = Thread.currentThread();
			}
			public void afterTextChanged(Editable s) {}
		});
		finishRequests();
		// Filling the fields from any thread but the main looper's fails here.
		assertSame(Looper.getMainLooper().getThread(), filledOn[0]);
		assertEquals("zhangsan", text(add, R.id.etUserName));
		assertEquals("张三", text(add, R.id.etTrueName));
		assertEquals("13800138000", text(add, R.id.etPhone));
		assertEquals("zhangsan@example.com", text(add, R.id.etEmail));

		String paid = "支付失败" + System.nanoTime();
		// Spinner position 1 should come out as 支付问题 in the detail, which is checked at the end.
		fill(add, paid, 1);
		click(add, R.id.btnSubmit);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The submit button both closes the form and starts the list; this intent is kept so the
		// list can be reopened later.
		Intent listed = next(add);
		assertEquals(QuestionActivity.class.getName(), listed.getComponent().getClassName());

		// 右边按钮也提交，并关闭
		AddQuestionActivity bar = start(AddQuestionActivity.class, ask);
		String complaint = "投诉" + System.nanoTime();
		fill(bar, complaint, 2);
		clickTopbar(bar, 1);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bar.isFinishing());
		// Unlike the submit button, the top-bar submit closes the form without starting the list.
		assertNull(next(bar));

		AddQuestionActivity refused = start(AddQuestionActivity.class, ask);
		// An empty title is refused: the form shows a toast, stays open and starts nothing.
		fill(refused, "", 0);
		click(refused, R.id.btnSubmit);
		assertEquals("问题主题不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());
		assertNull(next(refused));

		// Reopened with the intent the form produced, so both new questions should be listed.
		QuestionActivity again = start(QuestionActivity.class, listed);
		DetailQuestionActivity first = open(again, paid);
		assertEquals("支付问题", text(first, R.id.etType));
		assertEquals("内容 " + paid, text(first, R.id.etInfo));
		// Spinner positions map 0 to 订单问题, 1 to 支付问题 and 2 to 投诉建议.
		assertEquals("投诉建议", text(open(again, complaint), R.id.etType));
	}

	@Test
	public void memberWithoutQuestionsSeesMessageUntilAsking() {
		// This member starts with no questions, so the message is shown and the list is hidden.
		signIn("lisi", "123456");
		QuestionActivity list = start(QuestionActivity.class, myQuestions());
		assertTrue(shown(list, R.id.tvMessage));
		assertFalse(shown(list, R.id.list1));

		clickTopbar(list, 1);
		AddQuestionActivity add = start(AddQuestionActivity.class, next(list));
		assertEquals("李四", text(add, R.id.etTrueName));
		// Position 0 should come out as 订单问题, which is checked on the reopened list.
		fill(add, "改签", 0);
		click(add, R.id.btnSubmit);
		QuestionActivity after = start(QuestionActivity.class, next(add));
		assertFalse(shown(after, R.id.tvMessage));
		assertEquals("订单问题", text(open(after, "改签"), R.id.etType));
	}

	/** 个人中心里的"我的问题" */
	private Intent myQuestions() {
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(center, R.id.btn3);
		return next(center);
	}

	/**
	 * The body is always "内容 " plus the title, so the detail's body can be predicted; type is a
	 * spinner position, not a label.
	 */
	private void fill(AddQuestionActivity add, String theme, int type) {
		type(add, R.id.etQuestion, theme);
		type(add, R.id.editInfo, "内容 " + theme);
		((Spinner) add.findViewById(R.id.questionType)).setSelection(type);
	}

	/** 列表中主题为 title 的一行（行里的两个文字） */
	private String[] row(QuestionActivity list, String title) {
		ListView lv = list.findViewById(R.id.list1);
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			String shownTitle = ((TextView) row.findViewById(R.id.title)).getText().toString();
			if (title.equals(shownTitle)) {
				return new String[] { String.valueOf(i), ((TextView) row.findViewById(R.id.date)).getText().toString() };
			}
		}
		throw new AssertionError("no row " + title);
	}

	private DetailQuestionActivity open(QuestionActivity list, String title) {
		// The position from row serves as both the position and the id of the click; no view is
		// passed.
		int i = Integer.parseInt(row(list, title)[0]);
		((ListView) list.findViewById(R.id.list1)).performItemClick(null, i, i);
		return start(DetailQuestionActivity.class, next(list));
	}
}
