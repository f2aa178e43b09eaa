package com.valdezo.app.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID of 1 keeps stored instances loadable after compatible changes such as
 * added fields. Changing it makes earlier data unreadable.
 */
public class History implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String startDepotCode;
	private String cityName;
	private String arrivalDepotCode;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the startDepotCode
	 */
	public String getStartDepotCode() {
		return startDepotCode;
	}
	/**
	 * @param startDepotCode the startDepotCode to set
	 */
	public void setStartDepotCode(String startDepotCode) {
		this.startDepotCode = startDepotCode;
	}
	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * @return the arrivalDepotCode
	 */
	public String getArrivalDepotCode() {
		return arrivalDepotCode;
	}
	/**
	 * @param arrivalDepotCode the arrivalDepotCode to set
	 */
	public void setArrivalDepotCode(String arrivalDepotCode) {
		this.arrivalDepotCode = arrivalDepotCode;
	}
	/**
	 * @param name
	 * @param startDepotCode
	 * @param cityName
	 * @param arrivalDepotCode
	 */
	public History(String name, String startDepotCode, String cityName,
			String arrivalDepotCode) {
		// All four arguments are Strings, so their order (name, start code, city, arrival code) is
		// not checked by the compiler.
		super();
		this.name = name;
		this.startDepotCode = startDepotCode;
		this.cityName = cityName;
		this.arrivalDepotCode = arrivalDepotCode;
	}
	/**
	 * Leaves all fields null until the setters are called.
	 */
	public History() {
		super();
	}
	
}
