/*
 * The same expandable passenger list as PaymentAdapter under another name; it adds nothing and
 * passes the context, group maps and child maps straight through.
 */
package com.valdezo.app.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 订单乘车人列表，即 PaymentAdapter
 */
public class OrdermentAdapter extends PaymentAdapter {

	public OrdermentAdapter(Context context, List<Map<String, String>> groupData,
			List<List<Map<String, String>>> childData) {
		super(context, groupData, childData);
	}
}
