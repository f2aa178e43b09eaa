/*
 * Static insurance agreement page: it shows its layout, hides the top bar's right button and
 * closes when the left button is tapped.
 */
package com.valdezo.app.activity;

import android.os.Bundle;

import com.valdezo.app.R;
import com.valdezo.app.widget.Topbar;

/**
 * 保险协议
 */
public class InsAgreementActivity extends BaseActivity {
	private Topbar topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ins_agreement);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
	}

	@Override
	protected void setOnListeners() {
		// The bar's left button is the only handler set here, and it just finishes the page.
		topbar.setRightIsVisable(false);
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				finish();
			}
		});
	}
}
