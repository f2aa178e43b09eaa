/*
 * The signed-in member, holding only a user name behind a getter.
 */
package com.valdezo.app.bean;

/**
 * 登录会员
 */
public class TMember {
	private String userName;// 用户名

	public String getUserName() {
		return userName;
	}
}
