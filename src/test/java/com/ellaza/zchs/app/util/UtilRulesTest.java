/*
 * Pins TextUtil's password and code checks and DateTimeUtil's duration text at their boundaries,
 * with one example value on each side.
 */
package com.ellaza.zchs.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the account and countdown screens rest on. */
public class UtilRulesTest {

	@Test
	public void passwordAndCodeInputRulesHold() {
		assertFalse(TextUtil.isCheckPwd("12345"));
		assertTrue(TextUtil.isCheckPwd("123456"));
		assertTrue(TextUtil.isCheckACode("012345"));
		assertFalse(TextUtil.isCheckACode("12345a"));
	}

	@Test
	public void durationsRollOverAtSixty() {
		// Under a minute the text has two fields; from 60000 ms on it has three, so one minute
		// reads 00:01:00, not 01:00.
		assertEquals("00:59", DateTimeUtil.getDuration(59000));
		assertEquals("00:01:00", DateTimeUtil.getDuration(60000));
		assertEquals("00:59:59", DateTimeUtil.getDuration(3599000));
		assertEquals("01:00:00", DateTimeUtil.getDuration(3600000));
	}
}
