/*
 * Drives the order-detail screen through orders placed with order() and opened with details(), and
 * checks what it shows for an order awaiting payment and for one already issued. The first test
 * reads every field and then follows the question, pay and cancel actions. The second checks the
 * issued layout and a cancel that is turned down. confirmCancel is shared by both: it clicks
 * cancel, accepts the dialog and drains pending requests, so the toast and the next screen exist
 * before anything is asserted.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valdezo.app.R;
import com.valdezo.app.uppayplugin.APKActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailOrderActivityTest extends OrdersTestBase {

	@Test
	public void awaitingOrderShowsItsDetailsPaysAsksAndCancels() throws Exception {
		signIn("zhangsan", "123456");
		String a = order();
		DetailOrderActivity detail = start(DetailOrderActivity.class, details(a));
		// The order number is BT, then fourteen digits, then the order id itself.
		assertTrue(text(detail, R.id.etOrderNo).matches("BT\\d{14}" + a));
		assertEquals("六里桥-天津西站", text(detail, R.id.etStation));
		assertEquals("K01041", text(detail, R.id.etCarNo));
		assertEquals(TOMORROW + " 07:30", text(detail, R.id.etDate));
		// 41.00 is the 38.00 fare plus 3.00 insurance for the single passenger that order() books.
		assertEquals("41.00", text(detail, R.id.etOrderMoney));
		assertEquals("38.00", text(detail, R.id.etTicketMoney));
		assertEquals("3.00", text(detail, R.id.etCyxMoney));
		assertEquals("未支付", text(detail, R.id.etPayState));
		assertEquals("等待付款", text(detail, R.id.etOrderState));
		ExpandableListAdapter guests = ((ExpandableListView) detail.findViewById(R.id.elGuestList))
				.getExpandableListAdapter();
		assertEquals(1, guests.getGroupCount());
		// Each group is one passenger, whose TicketInfo is the name followed by the ID number in
		// brackets; the group's child holds the ticket type.
		assertEquals("李明(110101198503153214)", ((Map<?, ?>) guests.getGroup(0)).get("TicketInfo"));
		assertEquals("全票", ((Map<?, ?>) guests.getChild(0, 0)).get("TicketType"));
		assertTrue(shown(detail, R.id.btnLineId));

		// The topbar's button at index 1 leads to AddQuestionActivity.
		clickTopbar(detail, 1);
		assertEquals(AddQuestionActivity.class.getName(), next(detail).getComponent().getClassName());
		click(detail, R.id.btnPayment);
		Intent pay = next(detail);
		assertEquals(APKActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(a, pay.getStringExtra("orderId"));
		assertEquals("41.00", pay.getStringExtra("OrderAmount"));

		// The intent the detail screen starts after cancelling is fed to a new MyOrderActivity,
		// whose row for this order must end with the cancelled marker.
		confirmCancel(detail);
		assertEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
		MyOrderActivity list = start(MyOrderActivity.class, next(detail));
		assertTrue(((android.widget.TextView) row(list, a).findViewById(R.id.orderDate)).getText().toString()
				.endsWith("(取消购票)"));
	}

	@Test
	public void issuedOrderHidesPayAndCancelAndARefusedCancelSaysWhy() throws Exception {
		signIn("zhangsan", "123456");
		String c = order();
		server.markIssued(c);
		DetailOrderActivity issued = start(DetailOrderActivity.class, details(c));
		assertEquals("已支付", text(issued, R.id.etPayState));
		assertEquals("购票成功", text(issued, R.id.etOrderState));
		assertTrue(text(issued, R.id.etGetNo).startsWith("Q"));
		assertTrue(text(issued, R.id.etGetPwd).matches("\\d{6}"));
		assertFalse(shown(issued, R.id.btnLineId));

		String a = order();
		DetailOrderActivity detail = start(DetailOrderActivity.class, details(a));
		// The order is marked paid only after its detail screen has been started, so the cancel
		// request meets a state that no longer allows it, and no screen follows the refusal.
		server.markPaid(a);
		confirmCancel(detail);
		assertEquals("订单不可取消", ShadowToast.getTextOfLatestToast());
		assertNull(next(detail));
	}

	private void confirmCancel(DetailOrderActivity detail) {
		click(detail, R.id.btnCalOrder);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without draining requests the cancel reply would not yet be handled, so the toast and
		// the next intent would be unset.
		finishRequests();
	}
}
