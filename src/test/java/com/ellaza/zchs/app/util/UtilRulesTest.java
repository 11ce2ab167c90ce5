package com.ellaza.zchs.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.zchs.pay.util.PayResult;

import org.junit.Test;

/** The rules the account, countdown and payment screens rest on. */
public class UtilRulesTest {

	@Test
	public void passwordsGoOutAsLowercaseMd5AndInputRulesHold() {
		// the server replacement stores this hash for the password "123456"
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.toMD5("123456"));
		assertFalse(TextUtil.isCheckPwd("12345"));
		assertTrue(TextUtil.isCheckPwd("123456"));
		assertTrue(TextUtil.isCheckACode("012345"));
		assertFalse(TextUtil.isCheckACode("12345a"));
	}

	@Test
	public void durationsRollOverAtSixty() {
		assertEquals("00:59", DateTimeUtil.getDuration(59000));
		assertEquals("00:01:00", DateTimeUtil.getDuration(60000));
		assertEquals("00:59:59", DateTimeUtil.getDuration(3599000));
		assertEquals("01:00:00", DateTimeUtil.getDuration(3600000));
	}

	@Test
	public void alipayResultStatusIsRead() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={ok}").getResultStatus());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
	}
}
