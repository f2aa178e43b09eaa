/*
 * SimpleDateFormat keeps mutable state, so this single shared year-month-day format should be used
 * from one thread at a time.
 */
package com.valdezo.app.utils;

import java.text.SimpleDateFormat;

/**
 * 时间工具
 */
public class TimeUtils {
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
}
