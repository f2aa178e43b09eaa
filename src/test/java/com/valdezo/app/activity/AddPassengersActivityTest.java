/*
 * Checks the add-passenger screen reached from the order form. The signed-in member appears in its
 * own row above the saved list, and saved passengers already on the order come up ticked. The top
 * bar's right button returns the ticked people to the form, and the left one returns none.
 */
package com.valdezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valdezo.app.R;
import com.valdezo.app.bean.TCommonguest;

import java.util.List;

import org.junit.Test;

public class AddPassengersActivityTest extends OrderFormTestBase {

	@Test
	public void memberFirstThenSavedPassengersWithThoseOnTheOrderChecked() {
		signIn("zhangsan", "123456");
		FillOrdersActivity form = choose(start(FillOrdersActivity.class, tripIntent(0)), "李明");
		click(form, R.id.btnAddPassengers);
		AddPassengersActivity add = start(AddPassengersActivity.class, next(form));
		// findViewById returns the first match in the hierarchy, which is the member's box above
		// the list.
		CheckBox member = add.findViewById(R.id.cbCustomerName);
		assertEquals("张三 110101199001011234 false", member.getText() + " " + text(add, R.id.tvIDNumber) + " " + member.isChecked());
		ListView list = add.findViewById(R.id.lvCustomerInfo);
		String guests = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = list.getChildAt(i).findViewById(R.id.cbCustomerName);
			// A trailing + marks a ticked row, so the expected prefix means the first saved
			// passenger is ticked and the second is not.
			guests += box.getText() + (box.isChecked() ? "+ " : " ");
		}
		assertTrue(guests, guests.startsWith("李明+ 王芳 "));
		assertFalse(guests, guests.contains("张三"));

		member.performClick();
		clickTopbar(add, 1);
		Intent back = next(add);
		assertEquals(FillOrdersActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(form.getIntent().getStringExtra("bcbh"), back.getStringExtra("bcbh"));
		@SuppressWarnings("unchecked")
		List<TCommonguest> chosen = (List<TCommonguest>) back.getSerializableExtra("tCommonguests");
		assertEquals(2, chosen.size());
		// The chosen list holds the passenger already on the order first and the member second.
		assertEquals("李明 110101199001011234", chosen.get(0).getName() + " " + chosen.get(1).getPid());
		clickTopbar(add, 0);
		assertNull(next(add).getSerializableExtra("tCommonguests"));
	}
}
