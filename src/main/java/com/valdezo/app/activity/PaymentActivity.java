/*
 * Shows a pending ticket order for payment. It reads the order JSON and trip details from the
 * launching intent and fills the header views, then asks the server for a payment preview that
 * supplies the amounts, the order id, the passenger rows and the time left. A Timer posts one
 * message per second to a Handler on the main thread; the Handler counts down the shared minute
 * and second fields and redraws the deadline text. The timer is stopped when the count reaches
 * zero, on payment, on a successful cancel, on the top-bar back button and in onDestroy. Payment
 * hands the order to APKActivity, and cancel asks for confirmation before posting the order id to
 * the server.
 */
package com.valdezo.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdezo.app.R;
import com.valdezo.app.adapter.OrdermentAdapter;
import com.valdezo.app.adapter.PaymentAdapter;
import com.valdezo.app.bean.OrderInfo;
import com.valdezo.app.bean.PayResultOrderModel;
import com.valdezo.app.bean.TOrderInfo;
import com.valdezo.app.bean.TOrderPassenger;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.uppayplugin.APKActivity;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views must be bound before listeners and data are set up, because setOnListeners and initData
 * both use the fields that findViewByIds fills.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private EditText etUserName, etPassword, etPasswordAgain;
	private Button btnPayment, btnCalOrder;
	private TextView tvSite, tvShift, tvDate, tvOrderAmount, tvTicketAmount,
			tvInsuranceAmount, tvTimeLimit, tvOrderNo;

	private Context context;
	/**
	 * Each passenger adds one group map (key "TicketInfo") here and one single-item child list to
	 * childData in the same loop pass, so index i of both lists refers to the same passenger.
	 */
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	private String overTime;
	private String resultStr;
	private String orderId;
	/**
	 * Time left, split for display. Both stay 0 until the preview response arrives, and the
	 * Handler decrements them once per tick.
	 */
	private int second, minute;
	private TimerTask timerTask;
	private Timer timer;
	private PaymentAdapter adapter;
	private OrdermentAdapter ordermentAdapter;
	private ExpandableListView elvCustomerInfo;
	private OrderInfo orderInfo;
	private List<TOrderPassenger> passengers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		context = this;
		findViewByIds();
		setOnListeners();
		initData();
	}

	@SuppressWarnings("rawtypes")
	private void initData() {
		String orderInfoStr = getIntent().getStringExtra("orderInfoStr");
		String startDepotName = getIntent().getStringExtra("startDepotName");
		String arrivalDepotName = getIntent()
				.getStringExtra("arrivalDepotName");
		String bcbh = getIntent().getStringExtra("bcbh");
		String fcrq = getIntent().getStringExtra("fcrq");
		String fcsk = getIntent().getStringExtra("fcsk");

		// The order number is read from the orderMap entry "ddh". It is shown on screen and is the
		// only parameter of the preview query.
		orderInfo = new Gson().fromJson(orderInfoStr, OrderInfo.class);

		// 订单总金额
		tvOrderAmount.setText(orderInfo.getTotalMoney());
		// 订单号
		String ddh = (String) orderInfo.getOrderMap().get("ddh");
		tvOrderNo.setText(ddh);
		tvSite.setText(startDepotName + "-" + arrivalDepotName);
		tvShift.setText(bcbh);
		tvDate.setText(fcrq + " " + fcsk);

		/** 获取支付所需要的数据 */
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("orderNo", ddh);
		// The request runs in three steps. onPreExecute shows a progress dialog, onResult stores
		// the extracted JSON text in a field, and onPostExecute dismisses the dialog and builds
		// the UI from that field.
		XHttp xHttp = new XHttp(Constants.ORDER_INFO_QR, PaymentActivity.this, getApplication(),
				paramMap) {
			private String orderInfoPreviewModel;
			protected ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(context, "请稍等", "正在加载中...",
						true);
				dialog.show();
			}

			@Override
			public void onResult(String result) {
				try {
					JSONObject resultObj = new JSONObject(result);
					// The expected shape is {"values":{"orderInfoPreviewModel":...}}. If parsing
					// fails, the field stays null, Gson then returns null, and no UI is filled.
					JSONObject values = (JSONObject) resultObj.get("values");
					orderInfoPreviewModel = values.get("orderInfoPreviewModel")
							.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				PayResultOrderModel orderModel = new Gson().fromJson(
						orderInfoPreviewModel, PayResultOrderModel.class);
				if (orderModel != null && !"".equals(orderModel)) {
					// 剩余时间以毫秒计
					String remainTime = orderModel.getRemainTime();
					// remainTime is in milliseconds. For example, "754000" gives minute
					// 754000/60000 = 12 and second 34000/1000 = 34. A non-numeric value throws
					// NumberFormatException.
					minute = Integer.valueOf(remainTime) / 60000;
					second = Integer.valueOf(remainTime) % 60000 / 1000;
					// The task runs on the Timer's own thread, so it only posts a message and
					// leaves every view update to the Handler.
					timerTask = new TimerTask() {
						@Override
						public void run() {

							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					};
					timer = new Timer();
					// With a delay of 0, the first tick fires at once and already decrements, so
					// 12:34 first appears as 12:33.
					timer.schedule(timerTask, 0, 1000);

					/** 设置金额 */
					tvOrderAmount.setText(orderModel.getOrder().getOrderMoney());
					tvTicketAmount
							.setText(orderModel.getOrder().getOrderTicketMoney());
					tvInsuranceAmount
							.setText(orderModel.getOrder().getOrderInsMoney());
					orderId = orderModel.getOrder().getOrderId();

					for (TOrderInfo p : orderModel.getOrderInfoList()) {
						Map<String, String> mapGroup = new HashMap<String, String>();
						groupData.add(mapGroup);
						mapGroup.put("TicketInfo", p.getPsgName() + "("
								+ p.getIdCode() + ")");
						List<Map<String, String>> listChild = new ArrayList<Map<String, String>>();
						Map<String, String> mapChild = new HashMap<String, String>();
						listChild.add(mapChild);
						mapChild.put("Seat", p.getSeatCode());
						mapChild.put("Price", p.getPrice());
						// A flag of "0" means no child is carried, and any other value means a
						// child is carried.
						if (p.getPsgBabyFlag().equals("0")) {
							mapChild.put("IsChildren", "不携童");
						} else {
							mapChild.put("IsChildren", "携童");
						}
						// "0" is a full fare and "1" a half fare; every other value is shown as a
						// student ticket.
						if (p.getTicketType().equals("0")) {
							mapChild.put("TicketType", "全票");
						} else if (p.getTicketType().equals("1")) {
							mapChild.put("TicketType", "半票");
						} else {
							mapChild.put("TicketType", "学生票");
						}
						// An empty insurance price is shown as 0, and the 元 unit is appended in
						// both cases.
						mapChild.put(
								"PInsurance",
								("".equals(p.getInsPrice()) ? "0" : p.getInsPrice())
										+ "元");
						childData.add(listChild);
					}
					// This adapter replaces the PaymentAdapter set in findViewByIds and reads the
					// same groupData and childData lists.
					ordermentAdapter = new OrdermentAdapter(context, groupData,
							childData);
					elvCustomerInfo.setAdapter(ordermentAdapter);
				}
			}

		};
		xHttp.execute();
	}

	/**
	 * Each message is one tick. If second is above 0, it drops by one. Otherwise a minute is
	 * borrowed: minute 1, second 0 becomes minute 0, second 59. Values below 10 get a leading "0"
	 * in the text. When both reach 0, the text is cleared and the timer is cancelled, so later
	 * ticks stop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once minute is 0, the minute is always printed as "0"+minute, which is "00".
			if (minute == 0) {
				if (second == 0) {
					tvTimeLimit.setText("");
					if (timer != null) {// 停止计时
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
				} else {
					second -= 1;
					if (second >= 10) {
						String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + "0"
								+ minute + "</FONT>分<FONT COLOR='#FFA500'>"
								+ second
								+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
						tvTimeLimit.setText(Html.fromHtml(str));
					} else {
						String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + "0"
								+ minute + "</FONT>分<FONT COLOR='#FFA500'>"
								+ "0" + second
								+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
						tvTimeLimit.setText(Html.fromHtml(str));
					}
				}
			} else {
				// After a borrow, second is 59, so it never needs padding on this path.
				if (second == 0) {
					second = 59;
					minute -= 1;
					if (minute >= 10) {
						String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + minute
								+ "</FONT>分<FONT COLOR='#FFA500'>" + second
								+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
						tvTimeLimit.setText(Html.fromHtml(str));
					} else {
						String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + "0"
								+ minute + "</FONT>分<FONT COLOR='#FFA500'>"
								+ second
								+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
						tvTimeLimit.setText(Html.fromHtml(str));
					}
				} else {
					second -= 1;
					if (second >= 10) {
						if (minute >= 10) {
							String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + minute
									+ "</FONT>分<FONT COLOR='#FFA500'>"
									+ second
									+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
							tvTimeLimit.setText(Html.fromHtml(str));
						} else {
							tvTimeLimit.setText("0" + minute + ":" + second);
							String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + "0"
									+ minute + "</FONT>分<FONT COLOR='#FFA500'>"
									+ second
									+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
							tvTimeLimit.setText(Html.fromHtml(str));
						}
					} else {
						if (minute >= 10) {
							String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + minute
									+ "</FONT>分<FONT COLOR='#FFA500'>" + "0"
									+ second
									+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
							tvTimeLimit.setText(Html.fromHtml(str));
						} else {
							String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + "0"
									+ minute + "</FONT>分<FONT COLOR='#FFA500'>"
									+ "0" + second
									+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
							tvTimeLimit.setText(Html.fromHtml(str));
						}
					}
				}
			}
		}
	};

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPasswordAgain = (EditText) findViewById(R.id.etPasswordAgain);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnCalOrder = (Button) findViewById(R.id.btnCalOrder);

		tvSite = (TextView) findViewById(R.id.tvSite);
		tvShift = (TextView) findViewById(R.id.tvShift);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvOrderAmount = (TextView) findViewById(R.id.tvOrderAmount);
		tvTicketAmount = (TextView) findViewById(R.id.tvTicketAmount);
		tvInsuranceAmount = (TextView) findViewById(R.id.tvInsuranceAmount);
		tvTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		elvCustomerInfo = (ExpandableListView) findViewById(R.id.elvCustomerInfo);
		// The adapter starts on the empty shared lists, so the list view already has an adapter
		// before the server data arrives.
		adapter = new PaymentAdapter(this, groupData, childData);
		elvCustomerInfo.setAdapter(adapter);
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
				// The countdown stops before leaving, so no more ticks reach this screen after it
				// closes.
				if (timer != null) {// 停止计时
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask = null;
				}
				openActivity(MainActivity.class);
				finish();
			}
		});
		btnPayment.setOnClickListener(this);
		btnCalOrder.setOnClickListener(this);

		// minute and second are still 0 here, so this shows 0分0秒 until the first tick redraws it.
		String str = "付款时限:请在 <FONT COLOR='#FFA500'>" + minute
				+ "</FONT>分<FONT COLOR='#FFA500'>" + second
				+ "</FONT> 秒 内完成支付,否则系统将自动作废订单!";
		tvTimeLimit.setText(Html.fromHtml(str));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPayment:
			// Timer and task are cleared before leaving for payment, so the countdown no longer
			// runs on this screen.
			if (timer != null) {// 停止计时
				timer.cancel();
				timer = null;
			}
			if (timerTask != null) {
				timerTask = null;
			}
			Bundle bundle = new Bundle();
			bundle.putString("Site", tvSite.getText().toString());
			bundle.putString("OrderAmount", tvOrderAmount.getText().toString());
			// orderId is only set once the preview response has been handled, so it is null before
			// that.
			bundle.putString("orderId", orderId);
			bundle.putString("orderNo", tvOrderNo.getText().toString());
			openActivity(APKActivity.class, bundle);
			finish();
			break;
		case R.id.btnCalOrder:
			dialog();
			break;
		}

	}

	// 取消订单确认框
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定取消订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				calOrder();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	// 取消订单
	private void calOrder() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("orderId", orderId);
		XHttp xHttp = new XHttp(Constants.ORDER_CANCEL, PaymentActivity.this, getApplication(),
				paramMap) {
			private String info;

			@Override
			public void onResult(String result) {
				try {
					JSONObject resultObj = new JSONObject(result);
					JSONObject values = (JSONObject) resultObj.get("values");
					info = values.get("result").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// "success" shows a toast, stops the countdown and opens TicketReservationActivity
				// without finishing this activity. Any other non-empty text is shown as a toast.
				// Nothing is shown when info is null or empty, for example after a parse failure.
				if ("success".equals(info)) {
					Toast.makeText(PaymentActivity.this, "取消订单成功!",
							Toast.LENGTH_SHORT).show();
					if (timer != null) {// 停止计时
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
					openActivity(TicketReservationActivity.class);
				} else if(info!=null&&!"".equals(info)) {
					Toast.makeText(PaymentActivity.this, info,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		xHttp.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to MainActivity and finishes this activity, and onDestroy then
		// stops the timer. Repeated key events from holding the key are passed to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			openActivity(MainActivity.class);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks from being posted once the activity is being
		// destroyed.
		if (timer != null) {// 停止计时
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
