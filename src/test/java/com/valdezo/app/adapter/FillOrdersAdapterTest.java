/*
 * Robolectric test of the passenger rows on the order form. Each row's spinners for ticket type,
 * insurance and child change the total and that passenger's fields only. Two passengers give 82,
 * turning off one row's insurance lowers this to 79, and the child choice leaves the total alone.
 * Deleting the first passenger leaves 38 for the other, and 38.00 is also the amount sent on
 * submit.
 */
package com.valdezo.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.valdezo.app.R;
import com.valdezo.app.activity.FillOrdersActivity;
import com.valdezo.app.activity.OrderFormTestBase;
import com.valdezo.app.activity.SpinnerDialogActivity;
import com.valdezo.app.bean.TOrderPassenger;

import org.junit.Test;

public class FillOrdersAdapterTest extends OrderFormTestBase {

	@Test
	public void typesNotOnSaleStayFullInsuranceAndChildChangeThatPassengerAndDeleteKeepsTheRest() {
		signIn("zhangsan", "123456");
		FillOrdersActivity form = choose(start(FillOrdersActivity.class, tripIntent(1)), "李明", "王芳");
		assertEquals("总票数:2 总价:82", text(form, R.id.tvTotalPrice));

		View wang = row(form, "王芳");
		// The spinner is asked for position 1 but still shows 全票, and the passenger's ticket type
		// stays 0.
		pick(wang, R.id.spTicketType, 1);
		assertEquals("全票", chosen(wang, R.id.spTicketType));
		pick(wang, R.id.spPassengerInsurance, 0);
		assertEquals("总票数:2 总价:79", text(form, R.id.tvTotalPrice));
		pick(row(form, "李明"), R.id.spWithTheChildren, 1);
		assertEquals("总票数:2 总价:79", text(form, R.id.tvTotalPrice));
		TOrderPassenger li = form.getPassengers().get(0), wp = form.getPassengers().get(1);
		// 王芳's type 0, then 李明's child flag 1 and insurance 1: the child pick landed on 李明 alone.
		assertEquals("0|1|1", wp.getTicketType() + "|" + li.getPsgBabyFlg() + "|" + li.getPsgInsuranceFlg());
		assertEquals("0|0", wp.getPsgBabyFlg() + "|" + wp.getPsgInsuranceFlg());

		// Clicking the first row opens the spinner dialog screen, and its confirm button closes
		// it.
		shadowOf((ListView) form.findViewById(R.id.lvPassenger)).performItemClick(0);
		SpinnerDialogActivity help = start(SpinnerDialogActivity.class, next(form));
		click(help, R.id.btnSetUp);
		assertTrue(help.isFinishing());
		delete(form, "李明");
		assertEquals("总票数:1 总价:38", text(form, R.id.tvTotalPrice));
		// The remaining row keeps its own insurance choice rather than taking over the deleted
		// row's.
		assertEquals("否", chosen(row(form, "王芳"), R.id.spPassengerInsurance));
		click(form, R.id.btnSubmit);
		// The order sent on submit carries the total with two decimals.
		assertTrue(next(form).getStringExtra("orderInfoStr").contains("\"38.00\""));
	}
}
