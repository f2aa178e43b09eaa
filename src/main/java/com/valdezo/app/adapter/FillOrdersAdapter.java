/*
 * Binds one row per passenger in the order form, each with a ticket-type spinner, a with-children
 * spinner, an insurance spinner and a delete icon. The row's map keeps the display texts used to
 * restore the spinners when the row is drawn again, while the codes go to the matching
 * TOrderPassenger in the activity's passenger list, found by the map's "id" equal to getTopId().
 * The adapter keeps a running orderAmount and ticket count size, changes them by differences as
 * choices change or rows are deleted, and rewrites the activity's total-price text after each
 * change. The Context must be a FillOrdersActivity, since the listeners cast it to reach the
 * passengers and the total view.
 */
package com.valdezo.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.activity.FillOrdersActivity;
import com.valdezo.app.bean.SpinnerItem;
import com.valdezo.app.bean.TOrderPassenger;
import com.valdezo.app.widget.CustomerSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填写订单适配器
 */
public class FillOrdersAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Map<String,Object>> data;
	/**
	 * Passed as the flag of the half-price spinner item; the full-price item always gets true.
	 */
	private boolean banPiao;
	/**
	 * Passed as the flag of the student-price spinner item.
	 */
	private boolean isXsp;
	/**
	 * Ticket count shown in the total text; lowered by one on each confirmed delete.
	 */
	private int size;
	/**
	 * Running total: it starts from the constructor value and is only moved by the differences
	 * applied in the listeners below, never summed again from the passengers.
	 */
	private BigDecimal orderAmount;
	private BigDecimal price;
	/**
	 * Price of code "1"; price is used for "0" and studentPrice for any other code.
	 */
	private BigDecimal halfPrice;
	private BigDecimal studentPrice;
	/**
	 * Compared with "1" and "0" to set the insurance items' flag and the spinner's starting
	 * choice.
	 */
	private String isBx;
	/**
	 * 填写订单适配器
	 * @param mContext
	 * @param data
	 */
	public FillOrdersAdapter(Context mContext, List<Map<String, Object>> data, boolean banPiao,boolean isXsp,int size,
			BigDecimal orderAmount,BigDecimal price,BigDecimal halfPrice,BigDecimal studentPrice,String isBx) {
		super();
		this.mContext = mContext;
		this.data = data;
		this.banPiao = banPiao;
		this.isXsp = isXsp;
		this.size = size;
		this.orderAmount = orderAmount;
		this.price = price;
		this.halfPrice = halfPrice;
		this.studentPrice = studentPrice;
		this.isBx = isBx;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fill_orders_list_item,null);
			
			holder.tvPassenger = (TextView) convertView.findViewById(R.id.tvPassenger);
			holder.spTicketType = (CustomerSpinner) convertView.findViewById(R.id.spTicketType);	
			holder.spWithTheChildren = (CustomerSpinner) convertView.findViewById(R.id.spWithTheChildren);
			holder.spPassengerInsurance = (CustomerSpinner) convertView.findViewById(R.id.spPassengerInsurance);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
			// The holder is stored on the view so a reused row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each row map must hold "passenger", "ticketType", "withTheChildren",
		// "passengerInsurance" and "id"; a missing key makes toString() throw
		// NullPointerException.
		String passenger = data.get(position).get("passenger").toString();
		final String ticketType = data.get(position).get("ticketType").toString();
		final String withTheChildren = data.get(position).get("withTheChildren").toString();
		final String passengerInsurance = data.get(position).get("passengerInsurance").toString();
		
		
		holder.tvPassenger.setText(passenger);
		
		
		// Rebuilt on every getView, so the enabled flags follow the current banPiao and isXsp.
		ArrayList<SpinnerItem>  list =new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("全票", true));
		list.add(new SpinnerItem("半票", banPiao));	
		list.add(new SpinnerItem("学生票",isXsp));
		
		holder.spTicketType.setList(list);
		
		ArrayAdapter<SpinnerItem> ticketTypeAdapter = new ArrayAdapter<SpinnerItem>(mContext, android.R.layout.simple_spinner_item, list);
		// The selection restored below can also report through this listener, so it changes the
		// total by the difference between the old and new price instead of adding a price.
		holder.spTicketType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
				
				holder.spTicketType.setSelection(index);
				
				//票型获取code
				
				//当选中的票型发生变化时，取出对应的乘车人集合、溪水票价格设置进乘车人实体中、订单总价格重新进行设置
				String ticketPriceStr = holder.spTicketType.getSelectedItem().toString();
				
				// The code is chosen from the item text: "全票" gives "0", "半票" gives "1", anything
				// else "2".
				String ticketPriceCode = null;
				
					if (ticketPriceStr.contains("全票")) {
						ticketPriceCode = "0";
					} else if (ticketPriceStr.contains("半票")) {
						ticketPriceCode = "1";
					}else{
						ticketPriceCode = "2";
					}
					
				List<TOrderPassenger> pList = ((FillOrdersActivity)mContext).getPassengers();
				BigDecimal influencePrice = BigDecimal.ZERO;//改变的金额
				BigDecimal beforePrice = BigDecimal.ZERO;//改变前的金额
				BigDecimal afterPrice = BigDecimal.ZERO;//改变后的金额
				// Only the first passenger whose topId equals the row id is changed; if none
				// matches, the total stays the same but its text is still rewritten.
				for (TOrderPassenger passenger : pList) {
					if (data.get(position).get("id").toString().equals(passenger.getTopId())) {
						String beforeCode = passenger.getTicketType();//改变之前
						
							// Code to price: "0" uses price, "1" uses halfPrice, and anything
							// else, null included, uses studentPrice. The same mapping is used for the
							// new code and again on delete.
							if ("0".equals(beforeCode)) {
								beforePrice = price;
							} else if ("1".equals(beforeCode)) {
								beforePrice = halfPrice;
							}else{
								beforePrice = studentPrice;
							}
						
						passenger.setTicketType(ticketPriceCode);
						data.get(position).put("ticketType", ticketPriceStr);//行重新绘制时按此恢复
						
							if ("0".equals(ticketPriceCode)) {//改变之后
								afterPrice = price;
							} else if ("1".equals(ticketPriceCode)) {
								afterPrice = halfPrice;
							}else{
								afterPrice = studentPrice;
							}
						
						// Example: price 50, halfPrice 25, total 100; switching from "0" to "1"
						// gives 25 - 50 = -25 and a total of 75, while choosing the same type
						// again adds 0.
						influencePrice =  afterPrice.subtract(beforePrice);//金额改变
						orderAmount = orderAmount.add(influencePrice);//当前订单金额
						
						break;
					}
				}
				//设置总价
				((FillOrdersActivity)mContext).getTvTotalPrice().setText(Html.fromHtml(
						"总票数:"+size+" 总价:<FONT COLOR='#DB4321'>"+orderAmount.toString()+"</FONT>"));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		holder.spTicketType.setAdapter(ticketTypeAdapter);
		//恢复该行已选的票种
		for (int i = 0; i < list.size(); i++) {
			// The stored text is compared with each item's text; when nothing matches, the spinner
			// keeps the choice setAdapter left it with.
			if (list.get(i).getItem().equals(ticketType)) {
				holder.spTicketType.setSelection(i);
			}
		}
		
		ArrayList<SpinnerItem>  withTheChildrenList =new ArrayList<SpinnerItem>();
		withTheChildrenList.add(new SpinnerItem("否", true));
		withTheChildrenList.add(new SpinnerItem("是", true));		
		holder.spWithTheChildren.setList(withTheChildrenList);
		ArrayAdapter<SpinnerItem> withTheChildrenAdapter = new ArrayAdapter<SpinnerItem>(mContext, android.R.layout.simple_spinner_item, withTheChildrenList);
		holder.spWithTheChildren.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
				
				holder.spWithTheChildren.setSelection(index);
				//当是否带小孩发生变化时，取出对应的乘车人集合、乘车人实体中带小孩的标识发生改变
				
				String flag = null;
				
				// Any choice containing "是" gives flag "1", otherwise "0"; unlike the other two
				// spinners, this choice does not touch the total.
				if (holder.spWithTheChildren.getSelectedItem().toString().contains("是")) {
					flag = "1";
				} else {
					flag = "0";
				}
				
				List<TOrderPassenger> pList = ((FillOrdersActivity)mContext).getPassengers();
				for (TOrderPassenger passenger : pList) {
					if (data.get(position).get("id").toString().equals(passenger.getTopId())) {
						passenger.setPsgBabyFlg(flag);//是否带小孩					
						data.get(position).put("withTheChildren", holder.spWithTheChildren.getSelectedItem().toString());
						break;
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holder.spWithTheChildren.setAdapter(withTheChildrenAdapter);
		// Only an exact "是" restores the second item; any other stored text selects the first.
		holder.spWithTheChildren.setSelection("是".equals(withTheChildren) ? 1 : 0);//恢复该行是否带小孩
		
		ArrayList<SpinnerItem>  passengerInsuranceList =new ArrayList<SpinnerItem>();
		// Both items get the same flag, taken from whether isBx is "1".
		passengerInsuranceList.add(new SpinnerItem("否", "1".equals(isBx)));
		passengerInsuranceList.add(new SpinnerItem("是", "1".equals(isBx)));
		holder.spPassengerInsurance.setList(passengerInsuranceList);
		ArrayAdapter<SpinnerItem> passengerInsuranceAdapter = new ArrayAdapter<SpinnerItem>(mContext, android.R.layout.simple_spinner_item, passengerInsuranceList);
		holder.spPassengerInsurance.setAdapter(passengerInsuranceAdapter);
		// The choice is set after setAdapter so that it refers to an item in this list: the row's own
		// choice when isBx is "1". An isBx other than "0" or "1" keeps the spinner's default choice.
		if ("1".equals(isBx)) {
			holder.spPassengerInsurance.setSelection("是".equals(passengerInsurance) ? 1 : 0);
		} else if("0".equals(isBx)){
			holder.spPassengerInsurance.setSelection(0);
		}
		holder.spPassengerInsurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

				holder.spPassengerInsurance.setSelection(index);
				//当选中的意外保险发生变化时，取出对应的乘车人集合、乘车人实体中意外保险的标识发生改变、订单总价格重新进行设置
				
				String flag = null;
				
				if (holder.spPassengerInsurance.getSelectedItem().toString().contains("是")) {
					flag = "1";
				} else {
					flag = "0";
				}
				
				List<TOrderPassenger> pList = ((FillOrdersActivity)mContext).getPassengers();
				BigDecimal influencePrice = BigDecimal.ZERO;//改变的金额
				for (TOrderPassenger passenger : pList) {
					if (data.get(position).get("id").toString().equals(passenger.getTopId())) {
						// The total changes only when the passenger's flag changes: a row drawn again
						// reports its choice again. Choosing "是" then adds the passenger's insurance
						// price to the total, and any other choice subtracts it.
						if (flag.equals(passenger.getPsgInsuranceFlg())) {
							break;
						}
						passenger.setPsgInsuranceFlg(flag);
						data.get(position).put("passengerInsurance", holder.spPassengerInsurance.getSelectedItem().toString());
						// Example: insurance price 3 and total 75: choosing "是" gives 78, and
						// going back to "否" gives 75 again.
						if ("1".equals(passenger.getPsgInsuranceFlg())) {
							influencePrice =  new BigDecimal(passenger.getInsPrice());//保险改变
							orderAmount = orderAmount.add(influencePrice);//当前订单金额
						}else{
							influencePrice =  new BigDecimal(passenger.getInsPrice());//保险改变
							orderAmount = orderAmount.subtract(influencePrice);//当前订单金额
						}
						break;
					}
				}

				//设置总价
				((FillOrdersActivity)mContext).getTvTotalPrice().setText(Html.fromHtml(
						"总票数:"+size+" 总价:<FONT COLOR='#DB4321'>"+orderAmount.toString()+"</FONT>"));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog();
			}

			//删除提示框
			public void dialog() {
				// Nothing is removed unless the positive button is pressed; the negative button
				// only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								//删除的时候当前总票数作响应的减少
								//当删除时将相应的票价作相应的减法
								//如果乘车人同时含有意外保险的话，意外保险集合重新进行计算
								List<TOrderPassenger> pList = ((FillOrdersActivity)mContext).getPassengers();
								BigDecimal influencePrice = BigDecimal.ZERO;//改变的金额
								for (TOrderPassenger passenger : pList) {
									if (data.get(position).get("id").toString().equals(passenger.getTopId())) {
										influencePrice = BigDecimal.ZERO;//改变的金额
										BigDecimal atPrice = BigDecimal.ZERO;//当前改变的金额
										
										String typeCode = passenger.getTicketType();									
											// Same code-to-price mapping as in the ticket-type
											// listener, so the amount taken off is the one the
											// passenger's current type added.
											if ("0".equals(typeCode)) {
												atPrice = price;
											} else if ("1".equals(typeCode)) {
												atPrice = halfPrice;
											}else{
												atPrice = studentPrice;
											}
										
										influencePrice =  atPrice;//当前订单金额
										// Example: total 78, a full-price passenger at 50 with
										// insurance 3: 78 - 50 - 3 = 25, and size goes from 2 to
										// 1.
										orderAmount = orderAmount.subtract(influencePrice);//当前订单金额
										
										if ("1".equals(passenger.getPsgInsuranceFlg())) {
											influencePrice =  new BigDecimal(passenger.getInsPrice());//保险改变
											orderAmount = orderAmount.subtract(influencePrice);//当前订单金额
										}
										size--;//订单总票数减少1
										//设置总价
										((FillOrdersActivity)mContext).getTvTotalPrice().setText(Html.fromHtml(
												"总票数:"+size+" 总价:<FONT COLOR='#DB4321'>"+orderAmount.toString()+"</FONT>"));
										// The loop stops right after the removal, so the iterator
										// is never advanced over the changed list.
										pList.remove(passenger);
										break;
									}
								}
								
								// Drops the row's id from the activity's static map_name before
								// the row itself is removed, while position still refers to this
								// row.
								FillOrdersActivity.map_name.remove(data.get(position).get("id").toString());
								
								//删除被选中的数据
								data.remove(position);
								//刷新数据
								notifyDataSetChanged();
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
		});

		return convertView;
	}

	/**
	 * Caches the four views of one inflated row.
	 */
	class ViewHolder {
		private TextView tvPassenger; // 乘车人
		private CustomerSpinner spTicketType; // 票型
		private CustomerSpinner spWithTheChildren; // 是否带小孩
		private CustomerSpinner spPassengerInsurance; // 意外保险
		private ImageView imgDelete;
	}

}
