/*
 * Adds a new common passenger from the passenger picker. It checks that a short ID number is
 * refused, that a full one is saved, and that the saved passenger is listed the next time the
 * picker opens. passengers() reaches the picker the way a user does, through the order form for
 * trip slot 0.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valdezo.app.R;
import com.valdezo.app.bean.TCommonguest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuestNewActivityTest extends OrderFormTestBase {

	@Test
	public void savedPassengerIsListedNextTimeAndRefusalsAreShown() {
		signIn("zhangsan", "123456");
		AddPassengersActivity add = passengers();
		// The add button closes the picker and opens the new-passenger form.
		click(add, R.id.btnAddPassengers);
		assertTrue(add.isFinishing());
		GuestNewActivity guest = start(GuestNewActivity.class, next(add));
		type(guest, R.id.etCustomerName, "周新");
		// Ten digits fail the 18-character ID rule, so the form must stay open.
		type(guest, R.id.etIDNumber, "1101011990");
		click(guest, R.id.btnSubmit);
		assertEquals("身份证号码应为18位", ShadowToast.getTextOfLatestToast());
		assertFalse(guest.isFinishing());
		type(guest, R.id.etIDNumber, "11010119900707771X");
		type(guest, R.id.etPhone, "13600001111");
		click(guest, R.id.btnSubmit);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(guest.isFinishing());

		add = passengers();
		ListView list = add.findViewById(R.id.lvCustomerInfo);
		String listed = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TCommonguest g = (TCommonguest) list.getAdapter().getItem(i);
			listed += g.getName() + g.getPid() + " ";
		}
		// The concatenated list is used as the assertion message, so a failure shows every listed
		// name and ID.
		assertTrue(listed, listed.contains("周新11010119900707771X"));
	}

	private AddPassengersActivity passengers() {
		FillOrdersActivity form = start(FillOrdersActivity.class, tripIntent(0));
		click(form, R.id.btnAddPassengers);
		return start(AddPassengersActivity.class, next(form));
	}
}
