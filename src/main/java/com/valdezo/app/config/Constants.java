/*
 * Holds the app's shared constants: parameter key names, the client version, time-of-day suffixes,
 * platform tags, a validity flag and the server endpoint URLs. Each endpoint is built by joining
 * SERVICE_URL and a relative path with plain string concatenation, so the base address must end
 * with a slash, as the default does. SERVICE_URL is read from the service.url system property
 * once, when the class is initialised. Setting that property after Constants has loaded leaves
 * SERVICE_URL and every URL built from it unchanged. BaseHttpRequest sends VERSION and
 * PHONE_ANDROID as request headers.
 */
package com.valdezo.app.config;

/**
 * 常量类
 */

public class Constants {
	
	// 服务器地址，可由系统属性 service.url 设置
	public static final String SERVICE_URL = System.getProperty("service.url", "https://www.bus-ticket.example/");
	
	// 定义的常量
	public static final String ORIGIN = "origin"; // 汽车起始
	/**
	 * Like ORIGIN, these keys are only names for values; the dates they label are not checked or
	 * formatted here.
	 */
	public static final String REACH_PLACES = "reach_places"; // 汽车终点
	public static final String DEPARTURE_DATE = "departure_date"; // 汽车出发日期
	public static final String END_DATE = "end_date"; // 汽车返回日期
	
	// 版本号
	public static final String VERSION = "1.0.0"; // 版本号

	
	//发送时间
	public static final String TICKET_TIME_BEFORE = " 07:00:00"; // 07:00:00 截止时间
	/**
	 * Both suffixes start with a space, so appending one directly after a date string yields a
	 * single date-time text with the space as separator.
	 */
	public static final String TICKET_TIME_AFTER = " 23:59:00"; // 23:59:00 截止时间
	
	// 类型
	public static final String PHONE_IOS = "ios"; // 苹果系统
	/**
	 * BaseHttpRequest.postData sends this value as the "Cp" header, with VERSION as "Cp_version",
	 * on every request.
	 */
	public static final String PHONE_ANDROID = "android"; // 安卓系统
	
	/**
	 * The flag is the one-character string "1", not a number, so it has to be compared with String
	 * equality rather than as an int.
	 */
	public static final String IS_VALID = "1"; // 有效状态
	
	// 接口地址 -  个人信息
	/** 注册 */
	public static final String PERSON_REGISTER = SERVICE_URL +"com/valdezo/pris/openapi/registerPersonal.action";
	/** 用户名验证 */
	public static final String USER_NAME_CHECK = SERVICE_URL +"com/valdezo/pris/openapi/checkUserName.action";
	/** 登录 */
	public static final String PERSON_LOGIN = SERVICE_URL +"com/valdezo/pris/openapi/personLogin.action";
	/** 个人信息查询 */
	public static final String PERSON_DETAIL = SERVICE_URL +"com/valdezo/pris/openapi/detailPersonalData.action";
	/** 个人信息修改 */
	public static final String CHANGE_PERSON_DETAIL = SERVICE_URL +"com/valdezo/pris/openapi/modifyPersonalData.action";
	/** 修改密码 */
	public static final String CHANGE_PWD = SERVICE_URL +"com/valdezo/pris/openapi/passwordChange.action";
	
	// 接口地址 - 出行人
	/** 查询出行人列表 */
	public static final String QUERY_T_COMMONGUEST = SERVICE_URL +"/com/valdezo/pris/openapi/queryTCommonguest.action";
	/** 查询出行人列表 */
	public static final String QUERY_GUEST_LIST = SERVICE_URL +"com/valdezo/pris/openapi/queryTCommonguest.action";
	/** 保存出行人 */
	public static final String GUEST_CREATE = SERVICE_URL +"com/valdezo/pris/openapi/newTCommonguest.action";
	/** 修改出行人 */
	public static final String MODIFY_COMMON_GUEST = SERVICE_URL +"com/valdezo/pris/openapi/modifyTCommonguest.action";
	/** 删除出行人 */
	public static final String DELETE_COMMEN_GUEST = SERVICE_URL +"com/valdezo/pris/openapi/delTCommonguest.action";
	
	// 接口地址 - 汽车票
	/** 查询汽车出发地 */
	public static final String QUERY_START_STATION = SERVICE_URL +"com/valdezo/pris/openapi/queryStartStation.action";
	/** 查询日期 */
	public static final String QUERY_PRE_DATE = SERVICE_URL +"com/valdezo/pris/openapi/queryPreDate.action";
	/** 支付 */
	public static final String PAY_ONLINE = SERVICE_URL +"com/valdezo/pris/openapi/payOnline.action";
	/** 支付公司 */
	public static final String QUERY_PAY_COMPANY = SERVICE_URL +"com/valdezo/pris/openapi/queryPayCompany.action";
	/** 下单 */
	public static final String ADD_ORDER = SERVICE_URL +"com/valdezo/pris/openapi/addOrder.action";
	/** 汽车票详情 */
	public static final String QUERY_TICKET_BY_BCBH = SERVICE_URL +"/com/valdezo/pris/openapi/queryTicketByBcbh.action";
	/** 汽车票信息-套餐 */
	public static final String QUERY_TICKET_MSG = SERVICE_URL +"/com/valdezo/pris/grzx/order/orderBudgetBus.action";
	
	/** 汽车票-拼团的支付跳转到后台 */
	public static final String TO_UPMP = SERVICE_URL +"com/valdezo/pris/html5/payment/toUpmp.action";
	/** 汽车票后台支付完毕后-跳转到前台 */
	public static final String ANDROID_PAYMENT_CALL_BACK = SERVICE_URL +"com/valdezo/pris/html5/payment/androidPaymentCallBack.action";
	
	// 接口地址 - 车站
	/** 查询所有城市 */
	public static final String CITY_QUERY_ALL = SERVICE_URL +"com/valdezo/pris/openapi/cityQueryAll.action";
	/** 区域Id查询城市 */
	public static final String CITY_QUERY_BY_ID = SERVICE_URL +"com/valdezo/pris/openapi/cityQueryById.action";
	/** 根据车站名称及所属省份查询车站 */
	public static final String DEPOT_QUERY_BY_NAME = SERVICE_URL +"com/valdezo/pris/openapi/depotQueryByName.action";
	
	// 接口地址 - 密码
	/** 找回密码-生成随机验证码并发送 */
	public static final String PASSWORD_FIND = SERVICE_URL +"com/valdezo/pris/openapi/findPassword.action";
	/** 修改密码 */
	public static final String PASSWORD_CHANGE = SERVICE_URL +"com/valdezo/pris/openapi/passwordChange.action";
	
	/**************订单相关开始**************/
	/** 查询所有订单接口 */
	public static final String ORDER_LIST_QUERY = SERVICE_URL + "com/valdezo/pris/openapi/orderquery.action";
	/** 查询订单详情 */
	public static final String ORDER_DETAIL_QUERY = SERVICE_URL + "com/valdezo/pris/openapi/orderDetail.action";
	/** 通过订单号查询订单信息 */
	public static final String ORDER_INFO_QR = SERVICE_URL + "com/valdezo/pris/openapi/queryOrderByNo.action";
	/** 取消订单 */
	public static final String ORDER_CANCEL = SERVICE_URL + "com/valdezo/pris/openapi/orderCancel.action";
	/**************订单相关结束**************/
	
	//查询所有车票
	/** 查询所有车票接口 */
	public static final String QUERY_ALL_TICKET = SERVICE_URL + "com/valdezo/pris/openapi/queryAllTicket.action";
	
	
	/**************问题调查开始**************/
	/** 查询问题调查列表 */
	public static final String QUESTION_LIST_QUERY = SERVICE_URL + "com/valdezo/pris/openapi/queryTQuestion.action";
	/** 创建或者更新问题调查 */
	public static final String QUESTION_CREATE = SERVICE_URL + "com/valdezo/pris/openapi/newTQuestion.action";
	/** 查询问题调查详情 */
	public static final String QUESTION_DETAIL = SERVICE_URL + "com/valdezo/pris/openapi/detailTQuestion.action";
	/**************问题调查结束**************/
	
}
