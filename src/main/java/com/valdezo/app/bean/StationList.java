/*
 * Holds one station record as five string fields, with getters, setters, a full constructor and an
 * empty one. toString returns only the name. Anything that turns the object into text through
 * toString therefore shows the station name, and returns null if no name was set.
 */
package com.valdezo.app.bean;

public class StationList {
	private String code;//编码
	private String name;//站名
	private String zjp;//站名的简拼
	/**
	 * Kept as a string, so a check must compare text such as "1" rather than a boolean; it is null
	 * when unset.
	 */
	private String isValid;//等于1表示该站是有效站。
	private String isChildCity;//等于1，表示是子城市，否则是主城市
	

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getZjp() {
		return zjp;
	}
	public void setZjp(String zjp) {
		this.zjp = zjp;
	}
	
	public String getIsValid() {
		return isValid;
	}
	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
	public String getIsChildCity() {
		return isChildCity;
	}
	public void setIsChildCity(String isChildCity) {
		this.isChildCity = isChildCity;
	}
	/**
	 * Arguments are assigned in the order code, name, zjp, isValid, isChildCity. All are strings,
	 * so swapped arguments still compile.
	 */
	public StationList(String code, String name, String zjp, String isValid, String isChildCity) {
		super();
		this.code = code;
		this.name = name;
		this.zjp = zjp;
		this.isValid = isValid;
		this.isChildCity = isChildCity;
	}

	public StationList() {
		super();
	}
	//override the toString method
	@Override
	public String toString() {  
		return name; 
	}
}
