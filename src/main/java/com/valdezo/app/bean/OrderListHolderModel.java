/*
 * A plain holder of five public text views for one order list row.
 */
package com.valdezo.app.bean;

import android.widget.TextView;

/**
 * 订单列表行的控件
 */
public class OrderListHolderModel {
	public TextView orderDate;
	public TextView station;
	public TextView money;
	public TextView startDate;
	public TextView msg;
}
