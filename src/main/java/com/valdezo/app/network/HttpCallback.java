package com.valdezo.app.network;

public interface HttpCallback {
	/**
	 * 接口回调
	 * @param result json字符串
	 */
	public void onResult(String result);
}
