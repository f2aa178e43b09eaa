/*
 * Order list page: it loads the member's orders on start, can reload them filtered by one order
 * date picked in a dialog, and opens an order's detail on tap. Each load replaces the orders
 * field, which both the list adapter and the tap handler read, so a tapped position indexes the
 * list the adapter shows. The detail is fetched first and turned into a bundle by
 * APKActivity.orderDetailBundle before DetailOrderActivity opens.
 */
package com.valdezo.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.R;
import com.valdezo.app.adapter.OrderListAdapter;
import com.valdezo.app.bean.OrderListModel;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.uppayplugin.APKActivity;
import com.valdezo.app.utils.TimeUtils;
import com.valdezo.app.widget.Topbar;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单：可按下单日期查询，点击查看订单详情
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Topbar topbar;
	private Button btnDate;
	private TextView tvMessage;
	private ListView list1;
	private List<OrderListModel> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		findViewByIds();
		setOnListeners();
		// Starts with the unfiltered query, as no date has been picked yet.
		queryOrders(null);
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		btnDate = (Button) findViewById(R.id.btnDate);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		list1 = (ListView) findViewById(R.id.list1);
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
		btnDate.setOnClickListener(this);
		list1.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, DateSetDialogQueryOrderActivity.class);
		// Today's date goes to the dialog under END_DATE, formatted with
		// TimeUtils.DATE_FORMAT_DATE.
		intent.putExtra(Constants.END_DATE, TimeUtils.DATE_FORMAT_DATE.format(new Date()));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the dialog closes without returning a date; resultCode is not checked,
		// so any returned intent triggers a reload with its DEPARTURE_DATE.
		if (data != null) {
			String date = data.getStringExtra(Constants.DEPARTURE_DATE);
			btnDate.setText(date);
			queryOrders(date);
		}
	}

	// 查询订单，orderDate 为空时查询全部
	private void queryOrders(String orderDate) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		if (orderDate != null) {
			paramMap.put("orderDate", orderDate);
		}
		new XHttp(Constants.ORDER_LIST_QUERY, this, getApplication(), paramMap) {
			protected ProgressDialog dialog;
			private List<OrderListModel> list;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The blocking spinner opened here is dismissed in onPostExecute, whatever the
				// parse outcome.
				dialog = ProgressDialog.show(context, "请稍等", "正在加载中...", true);
			}

			@Override
			public void onResult(String result) {
				try {
					String json = new JSONObject(result).getJSONObject("values").get("list").toString();
					list = new Gson().fromJson(json, new TypeToken<List<OrderListModel>>() {
					}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				// list stays null when the reply has no values.list, so a failed parse also shows
				// the empty-message view instead of the list.
				orders = list;
				if (orders != null && orders.size() > 0) {
					list1.setAdapter(new OrderListAdapter(MyOrderActivity.this, orders, getApplication()));
					list1.setVisibility(View.VISIBLE);
					tvMessage.setVisibility(View.GONE);
				} else {
					list1.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 查询订单详情后跳转到订单详情页
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// ORDER_ID of the tapped row identifies the order for the detail query.
		paramMap.put("orderId", orders.get(position).getORDER_ID());
		new XHttp(Constants.ORDER_DETAIL_QUERY, this, getApplication(), paramMap) {
			private Bundle bundle;

			@Override
			public void onResult(String result) {
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("values").getJSONObject("result");
					// orderInfoList is passed as raw JSON text while order goes as an object; any
					// missing key leaves bundle null.
					bundle = APKActivity.orderDetailBundle(resultJson.getJSONObject("order"),
							resultJson.get("orderInfoList").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// Without a bundle no page opens and no message is shown.
				if (bundle != null) {
					openActivity(DetailOrderActivity.class, bundle);
				}
			}
		}.execute();
	}
}
