/*
 * Checks that a drawn four-digit code is accepted only as exactly those digits; a shorter, longer
 * or changed string is refused.
 */
package com.valdezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckGetUtilTest {

	@Test
	public void checkNumAcceptsOnlyTheDrawnDigits() {
		int[] drawn = CheckGetUtil.getCheckNum();
		assertEquals(4, drawn.length);
		String code = "";
		for (int d : drawn) {
			assertTrue(d >= 0 && d <= 9);
			code += d;
		}
		assertTrue(CheckGetUtil.checkNum(code, drawn));
		assertFalse(CheckGetUtil.checkNum(code.substring(0, 3), drawn));
		assertFalse(CheckGetUtil.checkNum(code + "0", drawn));
		// (d + 1) % 10 changes the last digit and keeps it a digit; for example, 9 becomes 0.
		assertFalse(CheckGetUtil.checkNum(code.substring(0, 3) + (drawn[3] + 1) % 10, drawn));
	}
}
