package com.valdezo.app.uppayplugin.util;

/**
 * 商户配置
 */
public class UpmpConfig {
	// 版本号
	public static final String VERSION = "1.0.0";
	// 编码
	public static final String CHARSET = "UTF-8";
	// 交易网关地址，可由系统属性 upmp.trade.url 设置
	public static final String TRADE_URL = System.getProperty("upmp.trade.url",
			"https://upmp.gateway.example/gateway/merchant/trade");
	// 商户代码
	public static final String MER_ID = "880000000000001";
	// 后台通知地址
	public static final String MER_BACK_END_URL = "https://www.bus-ticket.example/com/valdezo/pris/html5/payment/upmpNotify.action";
	// 前台通知地址
	public static final String MER_FRONT_END_URL = "https://www.bus-ticket.example/com/valdezo/pris/html5/payment/androidPaymentCallBack.action";
}
