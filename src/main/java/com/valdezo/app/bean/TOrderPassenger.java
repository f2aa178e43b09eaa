/*
 * Describes a passenger as ten string fields. The class is Serializable, so instances can be
 * written and read back through Java object serialization. It has two constructors: one assigns
 * all ten fields positionally, and an empty one leaves them null for filling through setters.
 */
package com.valdezo.app.bean;

import java.io.Serializable;

public class TOrderPassenger implements Serializable {

	/**
	 * Fixed at 1L. Changing it, or changing a field in an incompatible way, makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String cname;// 姓名
	private String topId;// 乘客的身份登记号
	private String idType;// 身份证件类型
	private String idCode;// 证件代码
	private String phone;// 电话
	private String ticketType;// 票类型
	private String psgBabyFlg;// 乘客带婴儿标记
	private String psgInsuranceFlg;// 乘客是否购保险
	private String insPrice;// 保险价格
	private String insTypeCode;// 保险人代码
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getTopId() {
		return topId;
	}
	public void setTopId(String topId) {
		this.topId = topId;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public String getIdCode() {
		return idCode;
	}
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public String getPsgBabyFlg() {
		return psgBabyFlg;
	}
	public void setPsgBabyFlg(String psgBabyFlg) {
		this.psgBabyFlg = psgBabyFlg;
	}
	public String getPsgInsuranceFlg() {
		return psgInsuranceFlg;
	}
	public void setPsgInsuranceFlg(String psgInsuranceFlg) {
		this.psgInsuranceFlg = psgInsuranceFlg;
	}
	public String getInsPrice() {
		return insPrice;
	}
	public void setInsPrice(String insPrice) {
		this.insPrice = insPrice;
	}
	public String getInsTypeCode() {
		return insTypeCode;
	}
	public void setInsTypeCode(String insTypeCode) {
		this.insTypeCode = insTypeCode;
	}
	/**
	 * Static accessor that returns the version constant; it plays no part in serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Parameters map in the order cname, topId, idType, idCode, phone, ticketType, psgBabyFlg,
	 * psgInsuranceFlg, insPrice, insTypeCode. All are strings, so a swapped pair compiles and
	 * silently lands in the wrong fields.
	 */
	public TOrderPassenger(String cname, String topId, String idType,
			String idCode, String phone, String ticketType, String psgBabyFlg,
			String psgInsuranceFlg, String insPrice, String insTypeCode) {
		super();
		this.cname = cname;
		this.topId = topId;
		this.idType = idType;
		this.idCode = idCode;
		this.phone = phone;
		this.ticketType = ticketType;
		this.psgBabyFlg = psgBabyFlg;
		this.psgInsuranceFlg = psgInsuranceFlg;
		this.insPrice = insPrice;
		this.insTypeCode = insTypeCode;
	}
	public TOrderPassenger() {
		super();
	}

	
	
}
