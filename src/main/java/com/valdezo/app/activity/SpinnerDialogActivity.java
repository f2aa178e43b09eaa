/*
 * Passenger-option explanation page whose btnSetUp button closes it; no views are kept, so
 * findViewByIds is empty.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.View;

import com.valdezo.app.R;

/**
 * 乘客选项说明弹窗
 */
public class SpinnerDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spinner_dialog);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
	}

	@Override
	protected void setOnListeners() {
		// The button is looked up inline, as nothing else on this page needs it.
		findViewById(R.id.btnSetUp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
