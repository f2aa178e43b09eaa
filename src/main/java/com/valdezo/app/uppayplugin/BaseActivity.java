/*
 * Abstract payment screen that shows the site and order amount passed in the intent and turns an
 * order id into a trade number for a subclass to start the payment plugin with. Pressing submit
 * shows a progress dialog and posts the intent's orderId through XHttp to Constants.TO_UPMP. The
 * XHttp callbacks keep only values.tradeNo from the reply, then either show an error dialog or
 * call doStartUnionPayPlugin with that number and mMode. getTN and RefundResult build request maps
 * from UpmpConfig and pass them to UpmpService.trade, returning a small map with a message.
 */
package com.valdezo.app.uppayplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.activity.MainActivity;
import com.valdezo.app.bean.CacheModel;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.uppayplugin.util.UpmpConfig;
import com.valdezo.app.uppayplugin.util.UpmpService;
import com.valdezo.app.widget.Topbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {

	public final static int PLUGIN_NOT_INSTALLED = -1;
	public final static int PLUGIN_VALID = 0;
	public final static int PLUGIN_NEED_UPGRADE = 2;
	private Context mContext = null;

	/**
	 * Only ever passed unchanged to doStartUnionPayPlugin; nothing in this class reassigns it.
	 */
	private String mMode = "00";

	/**
	 * 当前Activity
	 */
	public static BaseActivity instance;

	/**
	 * 继承类实现该方法即可 通过TN启动银联插件
	 * 
	 * @param activity
	 * @param tn
	 * @param mode
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

	/**
	 * Not called in this class; subclasses decide how a given TextView is refreshed.
	 */
	public abstract void updateTextView(TextView textView);

	// 支付控件
	private Topbar topbar;

	// 支付方式控件
	private RadioButton radioButton;
	private RadioGroup radioGroup;

	// Intent 传过来的订单金额
	private String orderAmount;

	// 传入的orderId
	protected String orderId;

	// 支付公司list
	private List<CacheModel> paymentCompanyList;
	// 动态添加RadioButton的ArrayList
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

	// orderDetail 中的textView的更新
	protected TextView tvSite, tvOrderAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Each onCreate overwrites the static field, so it refers to the last activity of this
		// type that was created.
		instance = this;
		setContentView(R.layout.activity_pay);
		tvSite = (TextView) findViewById(R.id.tvSite);
		tvOrderAmount = (TextView) findViewById(R.id.tvOrderAmount);
		topbar = (Topbar) findViewById(R.id.topbar);
		radioGroup = ((RadioGroup) findViewById(R.id.radioGroup));
		radioButton = (RadioButton) findViewById(R.id.radioButton);
		// 通过intent传入的SItes orderAmount
		final String site = getIntent().getStringExtra("Site");
		orderAmount = getIntent().getStringExtra("OrderAmount");
		tvSite.setText(site);
		// If the OrderAmount extra is absent, getStringExtra returns null and the view shows
		// "null元".
		tvOrderAmount.setText(orderAmount + "元");

		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(mClickListener);
		btnSubmit.setTag(0);

		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {

			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				// The activity is not finished here, so it stays on the back stack under
				// MainActivity.
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
			}
		});
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		// Shared between onClick and the XHttp callbacks so onPostExecute can dismiss the dialog
		// that this click opened.
		ProgressDialog mLoadingDialog;

		@Override
		public void onClick(View v) {
			// 动态显示
			mLoadingDialog = ProgressDialog.show(mContext, "",
					"正在转入银行支付页面,请稍候...", true);
			// 通过订单号获取流水号
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Read at click time and kept in the protected field so subclasses can use the same
			// order id later.
			orderId = getIntent().getStringExtra("orderId");
			paramMap.put("orderId", orderId);
			System.out.println("BaseActivity-orderId:" + orderId);

			// onPostExecute reads this.result, which onResult fills, so the trade number reaches
			// the UI step through that field rather than through its own argument.
			new XHttp(Constants.TO_UPMP, BaseActivity.this, getApplication(), paramMap) {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onResult(String result) {
					// Clearing first makes a null reply or a failed parse leave result null, which
					// onPostExecute treats as failure.
					this.result = null; // 此处只留交易流水号，不留原始回复
					if (result != null) {
						try {
							JSONObject jsonObj = new JSONObject(result);
							// Expects {"values":{"tradeNo":...}}. A missing key throws
							// JSONException, which is caught and leaves this.result null.
							JSONObject valuesJsonObj = (JSONObject) jsonObj
									.get("values");
							// toString turns whatever JSON value is stored into text, e.g. a
							// numeric tradeNo 123 becomes "123".
							this.result = valuesJsonObj.get("tradeNo")
									.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				protected void onPostExecute(String result) {
					mLoadingDialog.dismiss();
					String tn = this.result;
					// Both null and an empty trade number end here, so a reply without tradeNo
					// shows the same network-failure message as no reply.
					if ((tn == null) || ("".equals(tn))) {
						// 提示错误信息
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BaseActivity.this);
						builder.setTitle("错误提示");
						builder.setMessage("网络连接失败,请重试!");
						builder.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						// The activity passes itself as the Activity argument along with the trade
						// number and mMode.
						BaseActivity.this.doStartUnionPayPlugin(
								BaseActivity.this, tn, mMode);
					}
				}
			}.execute();
		}
	};

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	/**
	 * Builds a type "01" request, hands it to UpmpService.trade, which fills resp, and on success
	 * copies resp's "tn" into the result; on failure the result has only "msg", so callers must
	 * check "tn" for null.
	 */
	public Map<String, String> getTN(String orderNumber, String orderAmount,
			String orderTime) {
		// 此处参数由商户服务器提供
		Map<String, String> returnResp = new HashMap<String, String>();
		Map<String, String> req = new HashMap<String, String>();
		req.put("version", UpmpConfig.VERSION); // 版本号
		req.put("charset", UpmpConfig.CHARSET); // 字符编码
		req.put("transType", "01"); // 交易类型
		req.put("merId", UpmpConfig.MER_ID); // 商户代码
		req.put("backEndUrl", UpmpConfig.MER_BACK_END_URL); // 通知URL
		req.put("frontEndUrl", UpmpConfig.MER_FRONT_END_URL); // 前台通知URL
		req.put("orderDescription", "车票预订"); // 订单描述 选填
		req.put("orderTime", orderTime); // 订单发送时间
		req.put("orderTimeout", ""); // 订单超时时间 选填
		req.put("orderNumber", orderNumber); // 订单号
		req.put("orderAmount", orderAmount); // 订单金额
		req.put("orderCurrency", "156"); // 人民币
		req.put("reqReserved", "透传信息"); // 请求方保留域 选填
		Map<String, String> merReservedMap = new HashMap<String, String>();
		merReservedMap.put("test", "test");
		req.put("merReserved", UpmpService.buildReserved(merReservedMap)); // 商户保留域

		Map<String, String> resp = new HashMap<String, String>();
		// 调用Service封装的trade接口向银联 发送交易请求
		if (UpmpService.trade(req, resp)) {
			returnResp.put("tn", resp.get("tn"));
			returnResp.put("msg", "成功返回流水号");
		} else {
			returnResp.put("msg", "系统出错");
		}
		return returnResp;
	}

	/**
	 * Same pattern as getTN with type "04" and the caller's qn, but without front-end URL,
	 * description or timeout, and resp is discarded, so the returned map holds only "msg".
	 */
	public Map<String, String> RefundResult(String orderNumber,
			String orderAmount, String orderTime, String qn) {
		// 此处参数由商户服务器提供
		Map<String, String> returnResp = new HashMap<String, String>();
		Map<String, String> req = new HashMap<String, String>();
		req.put("version", UpmpConfig.VERSION); // 版本号
		req.put("charset", UpmpConfig.CHARSET); // 字符编码
		req.put("transType", "04"); // 交易类型 ，04:退货
		req.put("merId", UpmpConfig.MER_ID); // 商户代码
		req.put("backEndUrl", UpmpConfig.MER_BACK_END_URL); // 通知URL
		req.put("orderTime", orderTime); // 订单发送时间
		req.put("orderNumber", orderNumber); // 订单号
		req.put("orderAmount", orderAmount); // 订单金额
		req.put("orderCurrency", "156"); // 人民币
		req.put("qn", qn);
		req.put("reqReserved", "透传信息"); // 请求方保留域 选填
		Map<String, String> merReservedMap = new HashMap<String, String>();
		merReservedMap.put("test", "test");
		req.put("merReserved", UpmpService.buildReserved(merReservedMap)); // 商户保留域

		Map<String, String> resp = new HashMap<String, String>();
		// 调用Service封装的trade接口向银联 发送交易请求
		if (UpmpService.trade(req, resp)) {
			returnResp.put("msg", "退款成功");
		} else {
			returnResp.put("msg", "退款失败");
		}
		return returnResp;
	}

}
