/*
 * A city or group name with the list of stations under it, read through getters only.
 */
package com.valdezo.app.bean;

import java.util.List;

/**
 * 城市（或城市下的车站分组）
 */
public class CityQueryAll {
	private String fname;// 名称
	private List<TwoLevel> list;// 下属车站

	public String getFname() {
		return fname;
	}

	public List<TwoLevel> getList() {
		return list;
	}
}
