/*
 * Standalone screen that shows only the bottom navigation bar. Each of its four tabs opens one of
 * the main screens through openActivity without finishing this one. The top bar's left button
 * closes the screen, and its right button is hidden and does nothing.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valdezo.app.R;
import com.valdezo.app.widget.Topbar;

public class BottomBarActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private LinearLayout etHome,etCpyd,etMyOrder,etCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottombar);
		findViewByIds();
		setOnListeners();
	}
	
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etHome=(LinearLayout) findViewById(R.id.etHome);
		etCpyd=(LinearLayout) findViewById(R.id.etCpyd);
		etMyOrder=(LinearLayout) findViewById(R.id.etMyOrder);
		etCenter=(LinearLayout) findViewById(R.id.etCenter);
	
	}

	/**
	 * Must run after findViewByIds, because it dereferences the bar and tab views.
	 */
	protected void setOnListeners() {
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
		etHome.setOnClickListener(this);
		etCpyd.setOnClickListener(this);
		etMyOrder.setOnClickListener(this);
		etCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.etHome:
			openActivity(MainActivity.class);
			break;
		case R.id.etCpyd:
			openActivity(TicketReservationActivity.class);
			break;
		case R.id.etMyOrder:
			openActivity(MyOrderActivity.class);
			break;
		case R.id.etCenter:
			openActivity(PersonalCenterActivity.class);
			break;
		}
	}
}
