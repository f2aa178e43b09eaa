/*
 * Makes and checks four-digit codes. getCheckNum draws each digit from 0 to 9 on its own, so
 * repeats can occur. checkNum accepts only the exact digit string: {3,0,7,1} matches 3071, but not
 * 307 or 30a1.
 */
package com.valdezo.app.utils;

import java.util.Random;

/**
 * 验证码工具
 */
public class CheckGetUtil {

	/** 四位随机数字 */
	public static int[] getCheckNum() {
		int[] checkNum = new int[4];
		Random random = new Random();
		for (int i = 0; i < checkNum.length; i++) {
			checkNum[i] = random.nextInt(10);
		}
		return checkNum;
	}

	/** 输入是否与验证码一致 */
	public static boolean checkNum(String userCheck, int[] checkNum) {
		if (userCheck == null || userCheck.length() != checkNum.length) {
			return false;
		}
		for (int i = 0; i < checkNum.length; i++) {
			if (userCheck.charAt(i) != (char) ('0' + checkNum[i])) {
				return false;
			}
		}
		return true;
	}
}
