/*
 * Ticket booking form. Origin and destination come from intent extras and from picker pages, the
 * departure date defaults to today, and the latest allowed date is fetched from the server on
 * start. Query Trips hands the codes, button texts and latest date to the trip list. Place pickers
 * are started with request code 0 and the date dialog with REQUEST_DATE, and onActivityResult uses
 * that code to decide between closing and updating.
 */
package com.valdezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdezo.app.R;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.utils.TimeUtils;
import com.valdezo.app.widget.Topbar;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车票预订：出发地、目的地、出发日期
 */
public class TicketReservationActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private Button btnOrigin, btnReachPlaces, btnDepartureDate, btnQueryTrips;
	/**
	 * Names and codes of the chosen places, from the extras; null when nothing was chosen.
	 */
	private String origin, startDepotCode, reachPlaces, arrivalDepotCode;
	// 日期对话框的请求码，地点页面为 0
	private static final int REQUEST_DATE = 1;
	// 最晚出发日期，服务器返回前为当天
	private String endDate = TimeUtils.DATE_FORMAT_DATE.format(new Date());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_reservation);
		findViewByIds();
		setOnListeners();
		// Runs after the buttons are set up, so the date dialog can open with today's endDate
		// before the reply arrives.
		queryPreDate();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		btnOrigin = (Button) findViewById(R.id.btnOrigin);
		btnReachPlaces = (Button) findViewById(R.id.btnReachPlaces);
		btnDepartureDate = (Button) findViewById(R.id.btnDepartureDate);
		btnQueryTrips = (Button) findViewById(R.id.btnQueryTrips);
	}

	@Override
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
		origin = getIntent().getStringExtra(Constants.ORIGIN);
		startDepotCode = getIntent().getStringExtra("startDepotCode");
		reachPlaces = getIntent().getStringExtra(Constants.REACH_PLACES);
		arrivalDepotCode = getIntent().getStringExtra("arrivalDepotCode");
		// A null place shows the please_select text instead.
		btnOrigin.setText(origin == null ? getString(R.string.please_select) : origin);
		btnReachPlaces.setText(reachPlaces == null ? getString(R.string.please_select) : reachPlaces);
		btnDepartureDate.setText(TimeUtils.DATE_FORMAT_DATE.format(new Date()));
		btnOrigin.setOnClickListener(this);
		btnReachPlaces.setOnClickListener(this);
		btnDepartureDate.setOnClickListener(this);
		btnQueryTrips.setOnClickListener(this);
	}

	// 查询最晚出发日期
	private void queryPreDate() {
		new XHttp(Constants.QUERY_PRE_DATE, this, getApplication(), new HashMap<String, Object>()) {
			private String preDate;

			@Override
			public void onResult(String result) {
				try {
					preDate = new JSONObject(result).getJSONObject("values").getString("preDate");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (preDate != null) {
					// A reply without preDate keeps today's date as the limit.
					endDate = preDate;
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btnOrigin:
			// Only the destination is passed to the origin picker, and only the origin to the
			// destination picker, so each picker receives the place it is not choosing.
			bundle.putString(Constants.REACH_PLACES, reachPlaces);
			bundle.putString("arrivalDepotCode", arrivalDepotCode);
			startActivityForResult(new Intent(this, OriginActivity.class).putExtras(bundle), 0);
			break;
		case R.id.btnReachPlaces:
			bundle.putString(Constants.ORIGIN, origin);
			bundle.putString("startDepotCode", startDepotCode);
			startActivityForResult(new Intent(this, ReachPlacesActivity.class).putExtras(bundle), 0);
			break;
		case R.id.btnDepartureDate:
			bundle.putString(Constants.END_DATE, endDate);
			// REQUEST_DATE lets onActivityResult tell the date dialog apart from the place
			// pickers.
			startActivityForResult(new Intent(this, DateSetDialogActivity.class).putExtras(bundle), REQUEST_DATE);
			break;
		case R.id.btnQueryTrips:
			// Codes may still be null here, and the names come from the button text, so an
			// unpicked place sends the please_select text as its name.
			bundle.putString("startDepotCode", startDepotCode);
			bundle.putString("arrivalDepotCode", arrivalDepotCode);
			bundle.putString("beginTime", btnDepartureDate.getText().toString());
			bundle.putString(Constants.ORIGIN, btnOrigin.getText().toString());
			bundle.putString(Constants.REACH_PLACES, btnReachPlaces.getText().toString());
			bundle.putString(Constants.END_DATE, endDate);
			openActivity(QueryTripsActivity.class, bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择了地点的页面已打开新的预订页，本页关闭；日期对话框点外面关闭时不变
		if (data == null) {
			// For example, a null result with request code 0 closes this page, while one with
			// REQUEST_DATE, 1, leaves it unchanged.
			if (requestCode != REQUEST_DATE)
				finish();
			return;
		}
		// A date result only updates the button; endDate is unchanged.
		if (data.hasExtra(Constants.DEPARTURE_DATE)) {
			btnDepartureDate.setText(data.getStringExtra(Constants.DEPARTURE_DATE));
		}
		// 未选择地点返回时显示"请选择"
		if (data.hasExtra(Constants.ORIGIN)) {
			// Clearing these fields means a later query sends null codes instead of the old ones,
			// while the button shows the returned text.
			origin = null;
			startDepotCode = null;
			btnOrigin.setText(data.getStringExtra(Constants.ORIGIN));
		}
		if (data.hasExtra(Constants.REACH_PLACES)) {
			reachPlaces = null;
			arrivalDepotCode = null;
			btnReachPlaces.setText(data.getStringExtra(Constants.REACH_PLACES));
		}
	}
}
