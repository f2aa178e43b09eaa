// Stand-in for the UnionPay payment plug-in's library (not the real one): it pays nothing.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the UnionPay payment plug-in's library (not the real one, which no registry serves).
 * It pays nothing: startPay always answers that the plug-in is not installed, and
 * installUPPayPlugin installs nothing.
 */
public class UPPayAssistEx {
	/** 未安装 */
	public static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
