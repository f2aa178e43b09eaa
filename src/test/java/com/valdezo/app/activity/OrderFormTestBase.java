/*
 * Helpers for tests of the order form. They reach a real trip through the trip list, pick
 * passengers on the picker screen, and find, delete and retype passenger rows on the form. The
 * helpers that change the form idle the main looper afterwards, so anything the app posts to the
 * main thread runs before the caller asserts. The real-spinner setting is switched on before each
 * test and cleared after it, so it does not reach other test classes.
 */
package com.valdezo.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.ScreenTestBase;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** 班次取自班次列表，乘客取自选择乘客页；下拉框像真机一样在布局时通知选择。 */
@Config(qualifiers = "w360dp-h800dp")
public abstract class OrderFormTestBase extends ScreenTestBase {

	@Before
	public void realSpinnerSelection() {
		// With this property set, Robolectric's spinners report a selection when laid out, as the
		// class comment describes.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void defaultSpinnerSelection() {
		// Cleared so that later tests run with Robolectric's default spinner behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** 六里桥→天津西站三天后的班次：0 07:30，1 12:00 不售半票学生票，2 18:45 无保险。 */
	protected Intent tripIntent(int slot) {
		// The query carries the departure and arrival depot codes, a travel day three days ahead
		// and an end date nine days ahead.
		Intent query = new Intent();
		query.putExtra("startDepotCode", "1101");
		query.putExtra("arrivalDepotCode", "1201");
		query.putExtra("beginTime", LocalDate.now().plusDays(3).toString());
		query.putExtra("origin", "六里桥");
		query.putExtra("reach_places", "天津西站");
		query.putExtra("end_date", LocalDate.now().plusDays(9).toString());
		QueryTripsActivity trips = start(QueryTripsActivity.class, query);
		// Clicking the slot's row makes the trip list start the order form, and that intent is
		// returned without being started.
		shadowOf((ListView) trips.findViewById(R.id.lvQueryTrips)).performItemClick(slot);
		return next(trips);
	}

	/** 勾选这些常用乘车人，按右侧按钮回到填写订单页。 */
	protected FillOrdersActivity choose(FillOrdersActivity form, String... names) {
		click(form, R.id.btnAddPassengers);
		AddPassengersActivity add = start(AddPassengersActivity.class, next(form));
		ListView guests = add.findViewById(R.id.lvCustomerInfo);
		// Only laid-out rows are children of a ListView, so passengers beyond the screen size set
		// by the qualifiers would be missed.
		for (int i = 0; i < guests.getChildCount(); i++) {
			CheckBox box = guests.getChildAt(i).findViewById(R.id.cbCustomerName);
			// A box is clicked when its checked state differs from whether its name was asked for.
			// Named passengers end up checked and every other laid-out one unchecked; for example,
			// a checked box whose name is not listed gives false != true and is clicked.
			if (Arrays.asList(names).contains(box.getText().toString()) != box.isChecked()) {
				box.performClick();
			}
		}
		// The topbar's button at index 1 carries the chosen passengers back to a new form.
		clickTopbar(add, 1);
		return start(FillOrdersActivity.class, next(add));
	}

	protected View row(FillOrdersActivity form, String passenger) {
		ListView list = form.findViewById(R.id.lvPassenger);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (passenger.equals(text(list.getChildAt(i), R.id.tvPassenger))) {
				return list.getChildAt(i);
			}
		}
		// Fails with the passenger's name when no laid-out row shows it.
		throw new AssertionError(passenger);
	}

	protected void delete(FillOrdersActivity form, String passenger) {
		row(form, passenger).findViewById(R.id.imgDelete).performClick();
		// Deleting asks for confirmation, and the positive button goes ahead with it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the deletion posted to the main thread before the caller looks at
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 像下拉列表那样选中第 index 项。 */
	protected void pick(View row, int spinner, int index) {
		((Spinner) row.findViewById(spinner)).setSelection(index);
		// Idling runs anything posted in answer to the selection before the caller reads the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String chosen(View row, int spinner) {
		return ((Spinner) row.findViewById(spinner)).getSelectedItem().toString();
	}

	protected String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
