/*
 * Base for the app's pages: subclasses implement view lookup and listener setup, and openActivity
 * starts another page by class, attaching the bundle as extras only when one is given.
 */
package com.valdezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面基类
 */
public abstract class BaseActivity extends Activity {

	/** 查找控件 */
	protected abstract void findViewByIds();

	/** 设置监听 */
	protected abstract void setOnListeners();

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
}
