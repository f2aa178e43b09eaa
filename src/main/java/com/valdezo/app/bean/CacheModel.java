package com.valdezo.app.bean;

import java.util.List;

/**
 * 获取编辑页面数据Model
 */
public class CacheModel {
	/** 支付渠道code */
	private String paycomCode;
	/** 支付渠道名字 */
	private String paycomName;
	/** 配额类型 */
	private String codetype;
	/** 支付渠道logo */
	private String paycomLogo;
	/** map*/
	private List<CacheOrder> map;

	/**
	 * @return the paycomCode
	 */
	public String getPaycomCode() {
		return paycomCode;
	}

	/**
	 * @param paycomCode
	 *            the paycomCode to set
	 */
	public void setPaycomCode(String paycomCode) {
		this.paycomCode = paycomCode;
	}

	/**
	 * @return the paycomName
	 */
	public String getPaycomName() {
		return paycomName;
	}

	/**
	 * @param paycomName
	 *            the paycomName to set
	 */
	public void setPaycomName(String paycomName) {
		this.paycomName = paycomName;
	}

	/**
	 * @return the codetype
	 */
	public String getCodetype() {
		return codetype;
	}

	/**
	 * @param codetype
	 *            the codetype to set
	 */
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	/**
	 * @return the paycomLogo
	 */
	public String getPaycomLogo() {
		return paycomLogo;
	}

	/**
	 * @param paycomLogo
	 *            the paycomLogo to set
	 */
	public void setPaycomLogo(String paycomLogo) {
		this.paycomLogo = paycomLogo;
	}

	/**
	 * @return the map
	 */
	public List<CacheOrder> getMap() {
		// Despite its name, map is a List of CacheOrder. The held list itself is returned, so
		// changes by callers also show here.
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(List<CacheOrder> map) {
		// The list is stored by reference. null is accepted, and getMap then returns null.
		this.map = map;
	}

}
