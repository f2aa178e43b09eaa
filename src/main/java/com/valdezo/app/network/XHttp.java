package com.valdezo.app.network;

import android.app.Application;
import android.content.Context;

import com.valdezo.app.MyApplication;

import java.util.Map;

public abstract class XHttp extends BaseHttpRequest {

	/**
	 * @param urlName url
	 * @param context 上下文
	 * @param app 应用
	 * @param paramMap 参数map
	 */
	public XHttp(String urlName,Context context,Application app,Map<String,Object> paramMap){
		this.context = context;
		this.paramMap = paramMap;
		this.url = urlName;
		this.app = (MyApplication) app;
	}
	
}
