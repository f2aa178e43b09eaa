/*
 * Holds one passenger line of an order as ten strings, each behind a getter and setter: seat,
 * name, ID number, insurance state and flags, ticket type and prices. With no declared
 * constructor, every field starts null. Flags such as psgInsuranceFlg and psgBabyFlag are strings,
 * so their values carry only the meaning the rest of the program gives them.
 */
package com.valdezo.app.bean;

public class TOrderInfo {
	
	private String seatCode;//座位号
	private String psgName;//乘车人姓名
	private String idCode;//身份证号
	private String insBackState;//保险报销凭证
	private String insState;//乘客保险状态
	private String psgBabyFlag ;//乘客带婴儿标记
	private String psgInsuranceFlg;//乘客是否购保险
	private String ticketType; //票类型
	private String insPrice; //保险价格
	/**
	 * price and insPrice are stored separately. No total is computed in this class, so callers
	 * parse both before adding them.
	 */
	private String price;//票价
	
	
	
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getPsgBabyFlag() {
		return psgBabyFlag;
	}
	public void setPsgBabyFlag(String psgBabyFlag) {
		this.psgBabyFlag = psgBabyFlag;
	}
	public String getPsgInsuranceFlg() {
		return psgInsuranceFlg;
	}
	public void setPsgInsuranceFlg(String psgInsuranceFlg) {
		this.psgInsuranceFlg = psgInsuranceFlg;
	}
	public String getInsState() {
		return insState;
	}
	public void setInsState(String insState) {
		this.insState = insState;
	}
	public String getInsBackState() {
		return insBackState;
	}
	public void setInsBackState(String insBackState) {
		this.insBackState = insBackState;
	}
	public String getPsgName() {
		return psgName;
	}
	public void setPsgName(String psgName) {
		this.psgName = psgName;
	}
	public String getIdCode() {
		return idCode;
	}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public String getSeatCode() {
		return seatCode;
	}
	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}
	public String getInsPrice() {
		return insPrice;
	}
	public void setInsPrice(String insPrice) {
		this.insPrice = insPrice;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
