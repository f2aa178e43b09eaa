/*
 * A station entry with a code and a name, read through getters.
 */
package com.valdezo.app.bean;

/**
 * 车站
 */
public class TwoLevel {
	private String code;// 编码
	private String name;// 站名

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
