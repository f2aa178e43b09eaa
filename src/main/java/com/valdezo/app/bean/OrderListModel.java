/*
 * A read-only record for one order list row. It keeps the order id, state, order date and time,
 * the departure and arrival stations, the amount, and the departure date and time. Every value is
 * a string, and there are getters but no setters.
 */
package com.valdezo.app.bean;

/**
 * 订单列表项
 */
public class OrderListModel {
	private String ORDER_ID;
	private String ORDER_STATE;
	private String ORDERDATE;
	private String ORDERTIME;
	private String START_STATION;
	private String ARRIVE_STATION;
	private String ORDER_MONEY;
	private String DEPARTDATE;
	private String DEPARTTIME;

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public String getORDER_STATE() {
		return ORDER_STATE;
	}

	public String getORDERDATE() {
		return ORDERDATE;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public String getSTART_STATION() {
		return START_STATION;
	}

	public String getARRIVE_STATION() {
		return ARRIVE_STATION;
	}

	public String getORDER_MONEY() {
		return ORDER_MONEY;
	}

	public String getDEPARTDATE() {
		return DEPARTDATE;
	}

	public String getDEPARTTIME() {
		return DEPARTTIME;
	}
}
