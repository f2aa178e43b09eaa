/*
 * Trip list for one route and date. It posts the start depot code, arrival depot code and date it
 * received as extras, and lists the returned trips. Tapping a trip that is on sale copies its
 * fields, plus all of this page's extras, into a bundle for the order-filling page and closes this
 * list. Taps on trips that are not on sale are ignored.
 */
package com.valdezo.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.R;
import com.valdezo.app.adapter.QueryTripsAdapter;
import com.valdezo.app.bean.QueryBusCodeModel;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班次列表
 */
public class QueryTripsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Topbar topbar;
	private TextView tvQueryTripsInfo, tvMessage;
	private ListView lvQueryTrips;
	private List<QueryBusCodeModel> trips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_trips);
		findViewByIds();
		setOnListeners();
		queryTrips();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		tvQueryTripsInfo = (TextView) findViewById(R.id.tvQueryTripsInfo);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		lvQueryTrips = (ListView) findViewById(R.id.lvQueryTrips);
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
		// Header text is origin, an arrow, destination, two spaces and beginTime; string
		// concatenation turns a missing extra into the word null.
		tvQueryTripsInfo.setText(getIntent().getStringExtra(Constants.ORIGIN) + " → "
				+ getIntent().getStringExtra(Constants.REACH_PLACES) + "  " + getIntent().getStringExtra("beginTime"));
		lvQueryTrips.setOnItemClickListener(this);
	}

	// 查询班次
	private void queryTrips() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Codes and date are taken from the intent extras as they are; an unset code is null here.
		paramMap.put("startDepotCode", getIntent().getStringExtra("startDepotCode"));
		paramMap.put("arrivalDepotCode", getIntent().getStringExtra("arrivalDepotCode"));
		paramMap.put("beginTime", getIntent().getStringExtra("beginTime"));
		new XHttp(Constants.QUERY_ALL_TICKET, this, getApplication(), paramMap) {
			protected ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// context is a field of XHttp; the spinner shown here is dismissed in
				// onPostExecute.
				dialog = ProgressDialog.show(context, "请稍等", "正在加载中...", true);
			}

			@Override
			public void onResult(String result) {
				try {
					String list = new JSONObject(result).getJSONObject("values").get("list").toString();
					// Unlike the other list pages, trips is set directly here; a parse failure
					// leaves the earlier value, which is null on the first load.
					trips = new Gson().fromJson(list, new TypeToken<List<QueryBusCodeModel>>() {
					}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				if (trips != null && trips.size() > 0) {
					lvQueryTrips.setAdapter(new QueryTripsAdapter(QueryTripsActivity.this, trips));
					lvQueryTrips.setVisibility(View.VISIBLE);
					tvMessage.setVisibility(View.GONE);
				} else {
					lvQueryTrips.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes trips, the same list the adapter was built from.
		QueryBusCodeModel trip = trips.get(position);
		// 只有在售的班次（stopFlag 为 0）可以下单
		if (!"0".equals(trip.getStopFlag())) {
			return;
		}
		// Trip values are stored under short keys used as they stand: fcrq for the departure date,
		// fcsk for the leave time, bcbh for the bus code, scdbm and ddzbm for the start and
		// arrival depot codes, and bcjtbm for the bus company code.
		Bundle bundle = new Bundle();
		bundle.putString("startDepotName", trip.getStartDepotName());
		bundle.putString("arrivalDepotName", trip.getArrivalDepotName());
		bundle.putString("fcrq", trip.getDepartDate());
		bundle.putString("fcsk", trip.getLeaveTime());
		bundle.putString("bcbh", trip.getBusCode());
		bundle.putString("scdbm", trip.getStartDepotCode());
		bundle.putString("ddzbm", trip.getArrivalDepotCode());
		bundle.putString("bcjtbm", trip.getBusCompanyCode());
		bundle.putString("regsName", trip.getRegsName());
		bundle.putString("busCodeType", trip.getBusCodeType());
		// putAll runs last, so a key present both here and in the incoming extras keeps the
		// extras' value; the extras are forwarded whole.
		bundle.putAll(getIntent().getExtras());
		// 填写订单页返回时会重新打开本列表
		openActivity(FillOrdersActivity.class, bundle);
		// finish runs right after starting the order page, so going back from there does not
		// return to this instance.
		finish();
	}
}
