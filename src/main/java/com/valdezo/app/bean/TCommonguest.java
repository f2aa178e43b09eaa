/*
 * A saved passenger with an id, name, ID number and phone. It is Serializable so a list of them
 * can travel as an intent extra, and AddCustomerInfoAdapter matches its id against the passengers
 * already on an order.
 */
package com.valdezo.app.bean;

import java.io.Serializable;

/**
 * 常用乘车人
 */
public class TCommonguest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;// 姓名
	private String pid;// 身份证号
	private String phone;// 手机

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPhone() {
		return phone;
	}
}
