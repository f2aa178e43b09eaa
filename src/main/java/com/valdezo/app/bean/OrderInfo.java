/*
 * The result of placing an order: the total amount as a string and a map of order fields, read
 * through getters only.
 */
package com.valdezo.app.bean;

import java.util.Map;

/**
 * 下单返回的订单信息
 */
public class OrderInfo {
	private String totalMoney;// 总金额
	private Map<String, Object> orderMap;// 订单号 ddh 等

	public String getTotalMoney() {
		return totalMoney;
	}

	public Map<String, Object> getOrderMap() {
		return orderMap;
	}
}
