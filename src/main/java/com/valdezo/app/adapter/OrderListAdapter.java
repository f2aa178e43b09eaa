/*
 * Binds OrderListModel entries to order rows, filling date and state, stations, amount and
 * departure time, each only when its fields are non-null. Every time a row is bound it also starts
 * an XHttp request to QUERY_TICKET_MSG carrying that order's id. The reply is parsed into a
 * per-request field in onResult, and onPostExecute uses it to show or hide the row's message view.
 */
package com.valdezo.app.adapter;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.bean.OrderListHolderModel;
import com.valdezo.app.bean.OrderListModel;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.utils.OrderStateEnum;
import com.valdezo.app.config.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
	
	private List<OrderListModel> data;
	private Context context;
	/**
	 * Passed to each XHttp request; not used otherwise.
	 */
	private Application app;

	public OrderListAdapter(Context context, List<OrderListModel> data, Application app) {
		this.context = context;
		this.data = data;
		this.app = app;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {

		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderListHolderModel holder;
		if (convertView == null) {
			holder = new OrderListHolderModel();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_order_list_item, null);
			holder.orderDate = (TextView) convertView.findViewById(R.id.orderDate);
			holder.station = (TextView) convertView.findViewById(R.id.station);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
			holder.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (OrderListHolderModel) convertView.getTag();
		}
		// 订单时间
		 if (data.get(position).getORDER_STATE() != null) {
			 
			// The state code is turned into its label by OrderStateEnum.getCodeValue and shown in
			// brackets after the date and time.
			String str = "<FONT COLOR='black'>" 
				 +data.get(position).getORDERDATE()+" "+data.get(position).getORDERTIME()+"</FONT>"
				 +"<FONT COLOR='#FFA500'>("+OrderStateEnum.getCodeValue(data.get(position).getORDER_STATE())+")</FONT>"; 
			 
			 holder.orderDate.setText(Html.fromHtml(str));
			
		}
		// 始发站-终点站
		if (data.get(position).getSTART_STATION()!=null&&data.get(position).getARRIVE_STATION()!=null) {
			
			holder.station.setText(Html.fromHtml("<FONT COLOR='black'>" +data.get(position).getSTART_STATION()+"-"+data.get(position).getARRIVE_STATION()+"</FONT>"));
		}
		// 订单金额
		 if (data.get(position).getORDER_MONEY() != null) {
			
			 // The amount is shown as given, after a "￥" sign, with no formatting.
			 String strStyle = "<FONT COLOR='#FFA500'>￥"+data.get(position).getORDER_MONEY()+"</FONT>";
			 
			holder.money.setText(Html.fromHtml(strStyle));
		}
		// 发车日期
		 if (data.get(position).getDEPARTDATE()!=null&&data.get(position).getDEPARTTIME()!=null) {
			 
			 String str = "<FONT COLOR='black'>发车时间:</FONT>" 
					 +"<FONT COLOR='#FFA500'>"+data.get(position).getDEPARTDATE()+" "+data.get(position).getDEPARTTIME()+"</FONT>";
			 
			 holder.startDate.setText(Html.fromHtml(str));
			
		}
		 
		 //异步加载提示信息
		 final String orderId = data.get(position).getORDER_ID();
		 // The request takes a list of order ids, so this row's single id is wrapped in one.
		 List<String> orderIds = new ArrayList<String>();
		 orderIds.add(orderId);
		 
		 if (orderIds != null && orderIds.size() > 0) {
			 
			 Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("orderIdList", orderIds);
				// A request is sent on each getView call, so a row drawn again asks again.
				new XHttp(Constants.QUERY_TICKET_MSG,context,app,paramMap) {
					
					// Stays null when the reply cannot be parsed, in which case the message view
					// is left as it was.
					private String info;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
					
					@Override
					public void onResult(String result) {
						 try {
							 JSONObject json = new JSONObject(result);
							 // The reply is read as values.resultMap, keyed by the id in brackets:
							 // order id 123 is looked up as "[123]"; a missing key throws
							 // JSONException, which is only printed.
							 JSONObject resultobj  = (JSONObject)json.get("values");
							 JSONObject objMap  = (JSONObject)resultobj.get("resultMap");
							 info = objMap.get("["+orderId+"]").toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					protected void onPostExecute(String result) {
						 // An empty string or "false" hides the message view; any other text is
						 // shown in it.
						 if (info!=null) {
							 
							 if (!"".equals(info)) {
								 
								 if ("false".equals(info)) {
									 holder.msg.setVisibility(View.GONE);
								 }else{
									 holder.msg.setVisibility(View.VISIBLE);
									 holder.msg.setText(info);
								 }
								 
							 }else{
								 holder.msg.setVisibility(View.GONE);
							 }
							 
						 }
					}
					}.execute();
		 }
		return convertView;
	}

}
