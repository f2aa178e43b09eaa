/*
 * Shows a date picker bounded from today up to the date in the "end_date" extra, mirrors the
 * picked day in a text label, and returns a "departure_date" string when the dialog closes.
 * onCreate inflates the layout, then findViewByIds binds the views, sets the picker range and
 * attaches the change listener, and setOnListeners wires the two buttons. Confirm, cancel and the
 * back key each set the same result code and extra, and they differ only in whether the date is
 * the picked one or today.
 */
package com.valdezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;

public class DateSetDialogActivity extends BaseActivity {
	private DatePicker datePicker;
	private Button btnSetUp; // 确定
	private Button btnCancel; // 取消
	private TextView tvDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_set_dialog);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		btnSetUp = (Button) findViewById(R.id.btnSetUp);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		tvDate = (TextView) findViewById(R.id.tvDate);
		
		Date currentDate = new Date(); // 当前日期
		// The label starts at today in TimeUtils.DATE_FORMAT_DATE form, so before any pick it
		// matches what cancel returns.
		String dateNow = TimeUtils.DATE_FORMAT_DATE.format(currentDate);
		tvDate.setText(dateNow); // 设置初始值为当前日期
		
		Date startDate = null; // 开始日期
		Date endDate = null; // 结束日期
		try {
			// The "end_date" extra must be a string this same formatter can parse.
			endDate = TimeUtils.DATE_FORMAT_DATE.parse(getIntent().getStringExtra("end_date"));
			// Formatting today and parsing it back keeps only the fields the formatter holds, so
			// the minimum is not set to the current moment within the day.
			startDate = TimeUtils.DATE_FORMAT_DATE.parse(dateNow);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker.setMaxDate(endDate.getTime()); // 设置最晚出发日期
		datePicker.setMinDate(startDate.getTime()); // 设置最早出发日期
		
		// 日期选择器
		datePicker.init(datePicker.getYear(),
						datePicker.getMonth(),
						datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 日期选择事件处理
				monthOfYear++;
				// The picker's month is zero-based, hence the increment, and values below 10 get a
				// leading zero, so year 2015, month 2 and day 5 become "2015-03-05".
				String date = year + "-" + (monthOfYear>9? monthOfYear : "0" + monthOfYear) + "-" + (dayOfMonth>9? dayOfMonth : "0" + dayOfMonth);
				tvDate.setText(date);
			}
		});
	}

	@Override
	protected void setOnListeners() {
		btnSetUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定按钮点击事件
				Intent it = new Intent();
				int year = datePicker.getYear();
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				// Reads the picker itself rather than the label, building the same padded form,
				// e.g. getMonth() 11 becomes "12" and day 7 becomes "07".
				String date = year + "-" + (month>9? month : "0" + month) + "-" + (day>9? day : "0" + day);
				it.putExtra("departure_date", date); // 设置点击确定按钮后需要传递的值
				// All three exits use RESULT_CANCELED, so a caller can tell them apart only by the
				// date in the extra.
				setResult(Activity.RESULT_CANCELED, it); // 返回选择的日期
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消按钮点击事件
				Intent it = new Intent();
				// Cancel returns today's formatted date instead of leaving the extra unset.
				Date currentDate = new Date(); // 当前日期
				it.putExtra("departure_date", TimeUtils.DATE_FORMAT_DATE.format(currentDate));
				setResult(Activity.RESULT_CANCELED, it); // 返回当前日期
				finish();
			}
		});
	}
	
	/**
	 * 页面返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys get default handling, while back returns today like cancel and still passes
		// the event on to super.
		if (keyCode != KeyEvent.KEYCODE_BACK) { // 只有返回键关闭
			return super.onKeyDown(keyCode, event);
		}
		Intent it = new Intent();
		Date currentDate = new Date(); // 当前日期
		it.putExtra("departure_date", TimeUtils.DATE_FORMAT_DATE.format(currentDate));
		setResult(Activity.RESULT_CANCELED, it);
		finish();
		return super.onKeyDown(keyCode, event);
	}
}
