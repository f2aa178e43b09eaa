/*
 * Maps order states between a display label and a six-digit code, each lookup a linear scan over
 * values().
 */
package com.valdezo.app.utils;

public enum OrderStateEnum {
	WAITPAY("等待付款","001001"),
	CANCELPAY("取消购票","001002"),
	SUCCESSPAY("购票成功","001003"),
	FAILPAY("购票失败","001004"),
	SUCCESSREFUND("退票成功","001005"),
	CHANGETICKET("改签成功","001006"),
	WAITOUTTICKET("等待出票","001007");
	
	private String codeValue;
	private String code;
	private OrderStateEnum(String codeValue,String code){
		this.codeValue = codeValue;
		this.code = code;
	}
	public static String getCodeValue(String code){
		for(OrderStateEnum orderStateEnum:OrderStateEnum.values()){
			if(orderStateEnum.code.equals(code)){
				return orderStateEnum.codeValue;
			}
		}
		// An unknown code gives null here, while getCode returns "0" for an unknown label, so
		// callers must handle the two misses differently.
		return null;
	}
	
	public static String getCode(String codeValue){
		for(OrderStateEnum orderStateEnum:OrderStateEnum.values()){
			if(orderStateEnum.codeValue.equals(codeValue)){
				return orderStateEnum.code;
			}
		}
		return "0";
	}
}
