/*
 * Displays one order whose fields all arrive as Intent string extras, builds an expandable
 * passenger list from a JSON array of TOrderInfo, and offers pay and cancel buttons when the order
 * state is "001001". onCreate binds views, then setOnListeners fills every field and builds the
 * list data, and only after that is orderId read, for later use by the click handlers. Pay opens
 * APKActivity with station, amount and order id, and cancel asks for confirmation, then posts
 * orderId to Constants.ORDER_CANCEL through XHttp and reacts to the server's "result" text.
 */
package com.valdezo.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.R;
import com.valdezo.app.adapter.OrdermentAdapter;
import com.valdezo.app.adapter.PaymentAdapter;
import com.valdezo.app.bean.TOrderInfo;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.uppayplugin.APKActivity;
import com.valdezo.app.utils.OrderStateEnum;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView etOrderNo;
	private TextView etTicketMoney;
	private TextView etDate;
	private Button btnPayment;
	private Button btnCalOrder;
	private TextView etOrderDate;
	private TextView etStation;
	private TextView etCyxMoney;
	private ExpandableListView elGuestList;
	private TextView etGetNo;
	private TextView etPayState;
	private TextView etCarNo;
	private TextView etOrderMoney;
	private LinearLayout btnLineId;
	private Topbar topbar;
	private TextView etGetPwd;
	/**
	 * A PaymentAdapter is attached over the still empty lists while binding views, and the list
	 * later gets an OrdermentAdapter over the same lists.
	 */
	private PaymentAdapter elGuestAdapter;
	/**
	 * Each passenger adds one group map and one child list holding a single map, so group i lines
	 * up with child list i.
	 */
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	private OrdermentAdapter adapter;
	/**
	 * Set at the end of onCreate and read when pay or cancel is tapped.
	 */
	private String orderId;
	private TextView etOrderState;
	/**
	 * Holds the activity so XHttp can get it from inside the dialog listener, where this refers to
	 * the listener.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_order);
		context = this;
		findViewByIds();
		setOnListeners();
		// Read after setOnListeners, which is fine since it is used only in click handlers.
		orderId = getIntent().getStringExtra("etOrderId").toString();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etOrderNo = (TextView) findViewById(R.id.etOrderNo);
		etStation = (TextView) findViewById(R.id.etStation);
		etCarNo = (TextView) findViewById(R.id.etCarNo);
		etDate = (TextView) findViewById(R.id.etDate);

		etOrderDate = (TextView) findViewById(R.id.etOrderDate);
		etOrderMoney = (TextView) findViewById(R.id.etOrderMoney);
		etTicketMoney = (TextView) findViewById(R.id.etTicketMoney);

		etCyxMoney = (TextView) findViewById(R.id.etCyxMoney);
		etPayState = (TextView) findViewById(R.id.etPayState);
		etOrderState = (TextView) findViewById(R.id.etOrderState);
		etGetNo = (TextView) findViewById(R.id.etGetNo);
		etGetPwd = (TextView) findViewById(R.id.etGetPwd);
		elGuestList = (ExpandableListView) findViewById(R.id.elGuestList);
		elGuestAdapter = new PaymentAdapter(this, groupData, childData);
		elGuestList.setAdapter(elGuestAdapter);

		btnLineId = (LinearLayout) findViewById(R.id.btnLineId);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnCalOrder = (Button) findViewById(R.id.btnCalOrder);

	}

	@Override
	protected void setOnListeners() {
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {

			@Override
			public void rightClick() {
				openActivity(AddQuestionActivity.class);

			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		// The order number is wrapped in a font tag and rendered through Html.fromHtml so it shows
		// in orange.
		String orderNo = "<FONT COLOR='#FFA500'>"
				+ getIntent().getStringExtra("etOrderNo").toString()
				+ "</FONT>";
		etOrderNo.setText(Html.fromHtml(orderNo));
		etStation.setText(getIntent().getStringExtra("etStation").toString());
		etCarNo.setText(getIntent().getStringExtra("etCarNo").toString());
		etDate.setText(getIntent().getStringExtra("etDate").toString());
		etOrderDate.setText(getIntent().getStringExtra("etOrderDate")
				.toString());
		etOrderMoney.setText(getIntent().getStringExtra("etOrderMoney")
				.toString());
		etTicketMoney.setText(getIntent().getStringExtra("etTicketMoney")
				.toString());
		etCyxMoney
				.setText(getIntent().getStringExtra("etCyxMoney").toString());
		// Only the code "005001" shows as unpaid, and any other value, including an unknown one,
		// shows as paid.
		if ("005001".equals(getIntent().getStringExtra("etPayState").toString())) {
			etPayState.setText("未支付");
		} else {
			etPayState.setText("已支付");
		}
		etOrderState.setText(OrderStateEnum.getCodeValue(getIntent()
				.getStringExtra("etOrderState").toString()));
		etGetNo.setText(getIntent().getStringExtra("etGetNo").toString());
		etGetPwd.setText(getIntent().getStringExtra("etGetPwd").toString());
		String orderUserList = getIntent().getStringExtra("orderInfoList")
				.toString();
		Gson gson = new Gson();
		// The TypeToken keeps the generic element type so Gson builds TOrderInfo objects rather
		// than plain maps.
		List<TOrderInfo> data = gson.fromJson(orderUserList,
				new TypeToken<List<TOrderInfo>>() {
				}.getType());
		Map<String, String> mapGroup;
		for (TOrderInfo orderUser : data) {
			mapGroup = new HashMap<String, String>();
			// The map is added before it is filled, which works because the list holds the same
			// reference, and "TicketInfo" reads as name(id code).
			groupData.add(mapGroup);
			mapGroup.put("TicketInfo", orderUser.getPsgName() + "("
					+ orderUser.getIdCode() + ")");
			List<Map<String, String>> listChild = new ArrayList<Map<String, String>>();
			Map<String, String> mapChild = new HashMap<String, String>();
			listChild.add(mapChild);
			mapChild.put("Seat", orderUser.getSeatCode());
			mapChild.put("Price", orderUser.getPrice());
			// A baby flag of "0" means without a child, and any other value shows with a child.
			if (orderUser.getPsgBabyFlag().equals("0")) {
				mapChild.put("IsChildren", "不携童");
			} else {
				mapChild.put("IsChildren", "携童");
			}
			// Ticket type "0" is full fare and "1" is half fare, and any other value falls to
			// student.
			if (orderUser.getTicketType().equals("0")) {
				mapChild.put("TicketType", "全票");
			} else if (orderUser.getTicketType().equals("1")) {
				mapChild.put("TicketType", "半票");
			} else {
				mapChild.put("TicketType", "学生票");
			}

			// An empty insurance price shows "0" with no unit, otherwise the unit is appended, so
			// "5" becomes "5元".
			mapChild.put(
					"PInsurance",
					"".equals(orderUser.getInsPrice()) ? "0"
							: orderUser.getInsPrice() + "元");
			childData.add(listChild);
		}
		adapter = new OrdermentAdapter(this, groupData, childData);
		// Replaces the adapter set in findViewByIds, now over the filled group and child lists.
		elGuestList.setAdapter(adapter);
		// 订单状态为001001时才显示支付和取消按钮
		if ("001001".equals(getIntent().getStringExtra("etOrderState")
				.toString())) {
			// The pay and cancel row is shown only when the state extra is exactly "001001".
			btnLineId.setVisibility(View.VISIBLE);
		} else {
			btnLineId.setVisibility(View.GONE);
		}

		btnPayment.setOnClickListener(this);
		btnCalOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPayment:

			Bundle bundle = new Bundle();
			// Station and amount come from the text views, so they carry the same strings that
			// were set from the extras.
			bundle.putString("Site", etStation.getText().toString());
			bundle.putString("OrderAmount", etOrderMoney.getText().toString());
			bundle.putString("orderId", orderId);
			
			openActivity(APKActivity.class,bundle);
			break;
		case R.id.btnCalOrder:
			dialog();

			break;

		default:
			break;
		}
	}

	private void dialog() {
		// The negative button does nothing beyond closing the dialog, and no request is sent.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定取消订单吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						paramMap.put("orderId", orderId);
						new XHttp(Constants.ORDER_CANCEL, context,
								getApplication(), paramMap) {
							// Set from the response in onResult and read in onPostExecute, and it
							// stays null if the JSON cannot be parsed.
							private String info;

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
							}

							@Override
							public void onResult(String result) {
								// result是指远程服务返回的结果
								try {
									// Expects a body shaped like {"values":{"result":...}}, and a
									// missing key or wrong type is caught as JSONException.
									JSONObject obj = new JSONObject(result);
									JSONObject data = (JSONObject) obj.get("values");
									info = data.get("result")
											.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							protected void onPostExecute(String result) {
								// A null or empty result shows nothing, "success" toasts and opens
								// MyOrderActivity, and any other text is shown as the message.
								if (info != null && !"".equals(info)) {
									if ("success".equals(info)) {
										Toast.makeText(DetailOrderActivity.this,
												"取消订单成功!",
												Toast.LENGTH_SHORT).show();
										openActivity(MyOrderActivity.class);
									} else {
										Toast.makeText(DetailOrderActivity.this,
												info, Toast.LENGTH_SHORT)
												.show();
									}
								}
							}

						}.execute();

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();

	}
}
