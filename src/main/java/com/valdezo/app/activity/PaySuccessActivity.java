/*
 * Shows the outcome of a ticket payment by polling the server for the order named by the "orderId"
 * intent extra. onCreate closes the payment plugin's activity, shows a blocking progress dialog
 * and posts the first query two seconds later. Each query runs an XHttp request: onResult parses
 * the reply into a TOrder, and onPostExecute copies its state into the shared state field. It then
 * either posts another query, shows the final screen for a recognised state, or shows a warning
 * after the fifth query. The bottom tabs and the back actions leave the screen.
 */
package com.valdezo.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdezo.app.R;
import com.valdezo.app.bean.TOrder;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 *
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	/* 网络等待提示条 */
	private ProgressDialog loadingDialog = null;

	private Topbar topbar;
	private TextView tvTips;
	private TextView tvOrderNO;
	private TextView textView1;
	private TextView textView2;
	/** 班次号 */
	private TextView textView5;
	/** 起始站-到达站 */
	private TextView textView6;
	/** 发车时间 */
	private TextView textView7;
	/** 总金额 */
	private TextView textView8;
	private LinearLayout etHome;
	private LinearLayout etCpyd;
	private LinearLayout etMyOrder;
	private LinearLayout etCenter;
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;

	/**
	 * Order state from the most recent reply that held an order. It is kept across queries and
	 * stays null until one parses.
	 */
	private String state;

	/**
	 * Number of queries started so far. It is only increased, and onPostExecute compares it with 5
	 * to stop polling.
	 */
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		this.context = this;
		// Finishes the activity held in the static instance field of the uppayplugin BaseActivity,
		// so going back cannot return to that payment screen.
		com.valdezo.app.uppayplugin.BaseActivity.instance.finish();
		// Indeterminate dialog that stays up until onPostExecute reaches the warning branch or a
		// recognised state.
		loadingDialog = ProgressDialog.show(context, "", "出票中,请稍候...", true);
		loadingDialog.show();
		findViewByIds();
		setOnListeners();

		// The first query runs two seconds after creation, and each later one is posted from
		// onPostExecute.
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * Created during field initialisation on the main thread, so every posted query and every UI
	 * update runs there.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// This counts the queries sent. Polling ends by the fifth result, so the last one is
			// about 8 s after the first, plus network time.
			num += 1;
			// 轮询查询订单状态
			Map<String, Object> paramMap = new HashMap<String, Object>();
			String orderId = getIntent().getStringExtra("orderId");
			paramMap.put("orderId", orderId);

			// Each query uses a new XHttp subclass. onResult fills this instance's order, and
			// onPostExecute then applies it to the shared state and the views.
			new XHttp(Constants.ORDER_DETAIL_QUERY, PaySuccessActivity.this, PaySuccessActivity.this.getApplication(), paramMap) {

				private TOrder order;

				protected void onPreExecute() {
					super.onPreExecute();
				};

				@Override
				public void onResult(String result) {
					try {
						// Expected shape: {"values":{"result":{"order":{...}}}}. A missing key
						// throws JSONException, which is caught, leaving order null.
						JSONObject json = new JSONObject(result);
						JSONObject obj = (JSONObject) json.get("values");
						JSONObject data = (JSONObject) obj.get("result");
						String orderStr = data.get("order").toString();
						Gson gson = new Gson();
						this.order = gson.fromJson(orderStr, TOrder.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};

				// If the reply could not be parsed into an order, the state stays as before: another
				// query is scheduled, and after the fifth the warning closes the dialog.
				protected void onPostExecute(String result) {
					if(this.order!=null){
						PaySuccessActivity.this.state=(this.order.getOrderState());
					}
					// 更新订单状态：未取到订单时按上次的状态再查，第5次仍未出结果时提示
					if(num >= 5&&!"001003".equals(state)&&!"001004".equals(state)&&!"001007".equals(state)){
						loadingDialog.dismiss();
						topbar.setTitle("未获取到交易号！");
						linearLayout1.setVisibility(View.GONE);
						linearLayout2.setVisibility(View.GONE);
						tvTips.setText(Html.fromHtml("警告：<FONT COLOR='#FF0000'>当前网络不稳定，未获取到支付信息，请稍后查询订单状态，如果一直未有购票成功信息，请拨打客服电话：010-55501234</FONT>"));
						// The order may be null here when the fifth reply did not parse, so the
						// details are filled only when it is present.
						if(this.order!=null){
							textView5.setText(this.order.getClassCode());
							textView6.setText(this.order.getStartStation()+" - "+this.order.getArriveStation());
							textView7.setText(this.order.getDepartTime());
							textView8.setText(this.order.getOrderMoney());
							tvOrderNO.setText(this.order.getOrderNo());
						}
					}else if(!"001003".equals(state)&&!"001004".equals(state)&&!"001007".equals(state)){
						// 在2秒后再执行
						handler.postDelayed(runnable, 2000);
					}else{
						// Drops any query still waiting in the handler, so no further polling
						// runs.
						handler.removeCallbacks(runnable);
						if("001007".equals(state)){
							topbar.setTitle("等待出票");
							linearLayout1.setVisibility(View.GONE);
							linearLayout2.setVisibility(View.GONE);
							tvTips.setText(Html.fromHtml("友情提示:<FONT COLOR='#FFA500'>您已支付成功，等待出票确认中！如果在10分钟内该订单还未出票，请及时联系客服热线：010-55501234</FONT>"));
						}else if("001003".equals(state)){
							topbar.setTitle("购票成功");
							tvTips.setText(Html.fromHtml("友情提示:<FONT COLOR='#FFA500'>请及时查收短信，如未收到及时联系客服：010-55505678</FONT>"));
							// Only this branch keeps linearLayout1 and linearLayout2 visible and
							// fills them with the take-ticket number and the value from getTakfPw.
							textView1.setText(this.order.getTakeTicketNo());
							textView2.setText(this.order.getTakfPw());
						}else{
							// This branch is reached only for 001004. With an empty or null remark
							// it shows the general refund text. A remark containing "订单超时支付" shows
							// the timeout text, and any other remark leaves tvTips as it was.
							if(this.order.getRemark()==null||"".equals(this.order.getRemark())){
								tvTips.setText(Html.fromHtml("友情提示:<FONT COLOR='#FFA500'>您已支付成功，但购票失败！购票钱款将在7个工作日内返还回您的卡中，该期间请注意查收，谢谢！详情请联系客服热线：010-55501234</FONT>"));
							}else if(this.order.getRemark().contains("订单超时支付")){
								tvTips.setText(Html.fromHtml("友情提示:<FONT COLOR='#FFA500'>订单支付超时，购票失败！购票钱款将在7个工作日内返还回您的卡中，该期间请注意查收，谢谢！详情请联系客服热线：010-55501234</FONT>"));
							}
							linearLayout1.setVisibility(View.GONE);
							linearLayout2.setVisibility(View.GONE);
							topbar.setTitle("购票失败");
						}
						// Filled for all three recognised states once the branch-specific text is
						// set.
						textView5.setText(this.order.getClassCode());
						textView6.setText(this.order.getStartStation()+" - "+this.order.getArriveStation());
						textView7.setText(this.order.getDepartTime());
						textView8.setText(this.order.getOrderMoney());
						tvOrderNO.setText(this.order.getOrderNo());
						loadingDialog.dismiss();
					}
				};

			}.execute();

		}
	};

	@Override
	protected void findViewByIds() {
		// Must run before setOnListeners, which attaches listeners to these views.
		topbar = (Topbar) findViewById(R.id.topbar);

		tvTips = (TextView) this.findViewById(R.id.tvTips);
		tvOrderNO = (TextView) this.findViewById(R.id.tvOrderNO);
		textView1 = (TextView) this.findViewById(R.id.textView1);
		textView2 = (TextView) this.findViewById(R.id.textView2);
		textView5 = (TextView) this.findViewById(R.id.textView5);
		textView6 = (TextView) this.findViewById(R.id.textView6);
		textView7 = (TextView) this.findViewById(R.id.textView7);
		textView8 = (TextView) this.findViewById(R.id.textView8);
		etHome = (LinearLayout) this.findViewById(R.id.etHome);
		etCpyd = (LinearLayout) this.findViewById(R.id.etCpyd);
		etMyOrder = (LinearLayout) this.findViewById(R.id.etMyOrder);
		etCenter = (LinearLayout) this.findViewById(R.id.etCenter);
		linearLayout1 =  (LinearLayout) this.findViewById(R.id.linearLayout1);
		linearLayout2 =  (LinearLayout) this.findViewById(R.id.linearLayout2);
	}

	@Override
	protected void setOnListeners() {
		// The right button is hidden, so rightClick stays empty.
		topbar.setRightIsVisable(false);
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {

			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				// Like the back key, the top-bar back opens the main screen and finishes this one.
				openActivity(MainActivity.class);
				finish();
			}
		});
		// One listener class serves all four tabs and chooses the destination by view id.
		etHome.setOnClickListener(new CenterOnClickListener());
		etCpyd.setOnClickListener(new CenterOnClickListener());
		etMyOrder.setOnClickListener(new CenterOnClickListener());
		etCenter.setOnClickListener(new CenterOnClickListener());
	}

	/**
	 * Opens the chosen screen but does not finish this one, unlike the two back actions.
	 */
	private class CenterOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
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
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. It opens the main screen, finishes this one and
		// consumes the event, while repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			openActivity(MainActivity.class);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
