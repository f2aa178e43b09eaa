/*
 * Checks the order state table both ways for the seven codes listed. An unknown code or null gives
 * null, while an unknown label or null gives "0".
 */
package com.valdezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OrderStateEnumTest {

	@Test
	public void codesAndLabelsMapBothWaysAndUnknownsGiveNullOrZero() {
		String[][] states = { { "001001", "等待付款" }, { "001002", "取消购票" }, { "001003", "购票成功" },
				{ "001004", "购票失败" }, { "001005", "退票成功" }, { "001006", "改签成功" }, { "001007", "等待出票" } };
		for (String[] s : states) {
			assertEquals(s[1], OrderStateEnum.getCodeValue(s[0]));
			assertEquals(s[0], OrderStateEnum.getCode(s[1]));
		}
		// 001008 follows the last listed code and has no label.
		assertNull(OrderStateEnum.getCodeValue("001008"));
		assertNull(OrderStateEnum.getCodeValue(null));
		assertEquals("0", OrderStateEnum.getCode("已发车"));
		assertEquals("0", OrderStateEnum.getCode(null));
	}
}
