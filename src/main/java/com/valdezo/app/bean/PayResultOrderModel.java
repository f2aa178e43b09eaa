/*
 * Order preview data: the remaining time as a string, the order itself and its per-passenger
 * entries, each read through a getter.
 */
package com.valdezo.app.bean;

import java.util.List;

/**
 * 订单预览：剩余时间（毫秒）、订单、乘车人
 */
public class PayResultOrderModel {
	private String remainTime;
	private TOrder order;
	private List<TOrderInfo> orderInfoList;

	public String getRemainTime() {
		return remainTime;
	}

	public TOrder getOrder() {
		return order;
	}

	public List<TOrderInfo> getOrderInfoList() {
		return orderInfoList;
	}
}
