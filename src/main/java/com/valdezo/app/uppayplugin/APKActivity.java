/*
 * Starts the UnionPay payment plugin for a transaction number and handles the result it sends
 * back. If the plugin reports it is missing or outdated, a dialog offers to install it.
 * onActivityResult maps the pay_result text to a message kept in msg, which the dialog's click
 * handler later reads. On success it opens PaySuccessActivity straight away. On failure it shows a
 * dialog and then opens PaySuccessActivity. On cancel it shows a dialog, then fetches the order
 * detail through XHttp and opens DetailOrderActivity with orderDetailBundle.
 */
package com.valdezo.app.uppayplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.valdezo.app.activity.DetailOrderActivity;
import com.valdezo.app.activity.PaySuccessActivity;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APKActivity extends BaseActivity {
	/** 未安装 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	/** 需要重新安装 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Carries the result text from onActivityResult to the dialog's click handler, which branches
	 * on its exact wording.
	 */
	private String msg = "";
	@Override
	public void updateTextView(TextView tv) {}

	@Override
	public void doStartUnionPayPlugin(final Activity activity, String tn, String mode) {

		// 调用银联支付插件，tn 为交易流水号，mode 为交易模式
		int ret = UPPayAssistEx.startPay(APKActivity.this, null, null, tn, mode);

		// Only the two codes defined above lead to the install prompt; any other return code does
		// nothing here.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(APKActivity.this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// Here the negative slot carries the "确定" (OK) button that installs the plugin, and
			// the positive slot is the cancel button that only dismisses.
			builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 安装或更新银联支付控件
					UPPayAssistEx.installUPPayPlugin(activity);
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	/**
	 * 由订单详情查询返回的 order 和 orderInfoList 生成订单详情页的参数
	 */
	public static Bundle orderDetailBundle(JSONObject order, String orderInfoList) throws JSONException {
		// Every field is read with get(...).toString(), so a missing key throws JSONException and
		// no bundle is returned. For example, startStation "A" and arriveStation "B" give an
		// etStation of "A-B".
		Bundle bundle = new Bundle();
		bundle.putString("etOrderId", order.get("orderId").toString());
		bundle.putString("etOrderNo", order.get("orderNo").toString());
		bundle.putString("etStation", order.get("startStation").toString()+"-"+order.get("arriveStation").toString());
		bundle.putString("etCarNo", order.get("classCode").toString());
		bundle.putString("etDate", order.get("departTime").toString());
		bundle.putString("etOrderDate", order.get("orderTime").toString());
		bundle.putString("etOrderMoney", order.get("orderMoney").toString());
		bundle.putString("etTicketMoney", order.get("orderTicketMoney").toString());
		bundle.putString("etCyxMoney", order.get("orderInsMoney").toString());
		bundle.putString("etPayState", order.get("payState").toString());
		bundle.putString("etOrderState", order.get("orderState").toString());
		bundle.putString("etGetNo", order.get("takeTicketNo").toString());
		bundle.putString("etGetPwd", order.get("takfPw").toString());
		bundle.putString("orderInfoList", orderInfoList);
		return bundle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A null Intent means the plugin sent no result, so no message or screen is shown.
		if (data == null) {
			return;
		}
		// For any value other than success, fail or cancel, msg keeps its earlier text, which
		// starts as "". The dialog then shows that text and neither branch below runs.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		}
		else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		}
		else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		if(str.equalsIgnoreCase("success")){
			Intent intent = new Intent(APKActivity.this,PaySuccessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderId);
			bundle.putString("msg", msg);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
		AlertDialog.Builder builder = new AlertDialog.Builder(APKActivity.this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				// Matches the exact message strings set above, so changing those texts also
				// requires changing these comparisons.
				if ("支付失败！".equals(msg)) {
					Intent intent = new Intent(APKActivity.this,PaySuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderId);
					bundle.putString("msg", msg);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				if("用户取消了支付".equals(msg)){
					// 查询订单详情后跳转到订单详情页
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("orderId",orderId);
				    // The query sends only orderId. The anonymous subclass stores the parsed
				    // fields, because onResult runs on the worker thread.
				    new XHttp(Constants.ORDER_DETAIL_QUERY,APKActivity.this,getApplication(),paramMap) {
						
						private JSONObject order;
						private String orderInfoList;
						@Override
						protected void onPreExecute(){
							super.onPreExecute();
						}
						@Override
						public void onResult(String result) {
							try {
								// Expects the response shape values.result.order and
								// values.result.orderInfoList. A parse error is only printed, and
								// order stays null.
								JSONObject jsonObject = new JSONObject(result);
								JSONObject valuesJson = (JSONObject) jsonObject.get("values");
								JSONObject resultJson = (JSONObject) valuesJson.get("result");
								order = (JSONObject) resultJson.get("order");
								orderInfoList = resultJson.get("orderInfoList").toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						protected void onPostExecute(String result) {
							try {
								// onPostExecute runs on the UI thread. order is null if parsing
								// failed, or if postData never reached onResult after a login
								// timeout or a network error, and in that case nothing opens.
								if (order!=null) {
									 Intent intent = new Intent(APKActivity.this,DetailOrderActivity.class);
									 intent.putExtras(orderDetailBundle(order, orderInfoList));
									 startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					}.execute();
				}
			}
		});
		builder.create().show();
		}
	}
}
