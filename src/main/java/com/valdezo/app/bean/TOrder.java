/*
 * Holds one order's summary as plain strings: identifiers, money totals, stations, departure time,
 * ticket pickup data and state, each read and written through a getter and setter pair. No
 * constructor is declared, so the implicit no-argument one leaves every field null until a setter
 * runs. The totals are not linked: orderMoney is not computed from orderTicketMoney and
 * orderInsMoney here. Any caller that needs them consistent must set all three itself.
 */
package com.valdezo.app.bean;

public class TOrder {
	/**
	 * Has no descriptive comment; like every other field, it stays null unless setRemark is
	 * called.
	 */
	private String remark;
	//订单编号
	private String orderNo;
	//订单总额
	private String orderMoney;
	//票款总额
	private String orderTicketMoney;
	//保险总金额
	private String orderInsMoney;
	//起始站名
	private String startStation;
	//到达站名
	private String arriveStation;
	//班次类型
	private String classCode;
	//发车时间
	private String departTime;
	//订单ID
	private String orderId;
	//取票号
	private String takeTicketNo;
	//取票口令
	private String takfPw;
	//订单状态
	private String orderState;
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * orderNo and orderId are separate fields, and the class stores both without relating them.
	 */
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}
	/**
	 * Ticket and insurance totals are stored as text, so adding them up or checking them against
	 * orderMoney requires parsing by the caller.
	 */
	public String getOrderTicketMoney() {
		return orderTicketMoney;
	}
	public void setOrderTicketMoney(String orderTicketMoney) {
		this.orderTicketMoney = orderTicketMoney;
	}
	public String getOrderInsMoney() {
		return orderInsMoney;
	}
	public void setOrderInsMoney(String orderInsMoney) {
		this.orderInsMoney = orderInsMoney;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public String getArriveStation() {
		return arriveStation;
	}
	public void setArriveStation(String arriveStation) {
		this.arriveStation = arriveStation;
	}
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTakeTicketNo() {
		return takeTicketNo;
	}
	public void setTakeTicketNo(String takeTicketNo) {
		this.takeTicketNo = takeTicketNo;
	}
	/**
	 * Returns takfPw exactly as it was set.
	 */
	public String getTakfPw() {
		return takfPw;
	}
	public void setTakfPw(String takfPw) {
		this.takfPw = takfPw;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	
	

}
