package com.valdezo.app;

import android.app.Application;

import com.valdezo.app.bean.TMember;

/**
 * 应用全局
 */
public class MyApplication extends Application {
	// 当前登录的会员，null 表示未登录
	public static TMember user;
	// 会话号
	public static String sessionId;
}
