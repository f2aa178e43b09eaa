/*
 * Shows a date picker whose range runs from a fixed first day up to the "end_date" extra, mirrors
 * the picked day in a label, and returns a "departure_date" string on close. onCreate inflates the
 * shared dialog layout, then findViewByIds binds views, sets the range and attaches the change
 * listener, and setOnListeners wires confirm and cancel. Confirm returns the picked date, while
 * cancel and the back key return today, all under the same result code.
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

public class DateSetDialogQueryOrderActivity extends BaseActivity {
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
		// 当前日期
		Date currentDate = new Date();
		// The label starts at today, which is also what cancel and back hand back.
		String dateNow = TimeUtils.DATE_FORMAT_DATE.format(currentDate);
		tvDate.setText(dateNow);
		
		Date startDate = null;
		Date endDate = null;
		try {
			endDate = TimeUtils.DATE_FORMAT_DATE.parse(getIntent().getStringExtra("end_date")); // 结束日期
			// The lower bound is this fixed literal rather than today, so past days back to it can
			// be picked, and the literal has to match the TimeUtils.DATE_FORMAT_DATE pattern to
			// parse.
			startDate = TimeUtils.DATE_FORMAT_DATE.parse("2014-01-01"); // 开始日期
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker.setMaxDate(endDate.getTime()); // 设置最晚出发日期
		datePicker.setMinDate(startDate.getTime()); // 设置最早出发日期
		datePicker.init(
				datePicker.getYear(),
				datePicker.getMonth(),
				datePicker.getDayOfMonth(),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						monthOfYear++;
						// Month arrives zero-based, so 0 becomes "01" and 11 becomes "12", and
						// days under 10 are zero-padded.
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
				Intent it = new Intent();
				int year = datePicker.getYear();
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				// Built from the picker, not the label, with the same padding as the change
				// listener.
				String date = year+"-"+(month>9? month : "0" + month)+"-"+(day>9? day : "0" + day);
				it.putExtra("departure_date", date);
				// The result code matches the one used by cancel and back, so the caller reads the
				// extra to get the date.
				setResult(Activity.RESULT_CANCELED, it);
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Date currentDate = new Date(); // 当前日期
				// Today is formatted with the same TimeUtils formatter the label uses.
				it.putExtra("departure_date", TimeUtils.DATE_FORMAT_DATE.format(currentDate));
				setResult(Activity.RESULT_CANCELED, it);
				finish();
			}
		});
	}
	
	/**
	 * 页面返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys fall through to default handling, while back returns today, finishes, and
		// still calls super.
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
