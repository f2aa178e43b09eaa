/*
 * Values that MyAsyncTaskUtil sends as its Cp_version and Cp headers.
 */
package com.valdezo.app.utils;

/** 
 * @ClassName: FinalVariableUtil 
 *   
 */
public class FinalVariableUtil {
	//当前版本
	public static final String VERSION = "1.0.0";

	public static final String PHONE_ANDROID = "android";
}
