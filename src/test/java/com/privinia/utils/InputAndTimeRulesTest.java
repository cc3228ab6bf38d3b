/*
 * Checks the input rules in TextUtils and the relative times from FuzzyDateTimeFormatter, with
 * values on either side of each rule.
 */
package com.privinia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputAndTimeRulesTest {

	/** Phone numbers are 11 digits from 1; passwords 6-16 characters; ID cards 15 or 18 digits (X last). */
	@Test
	public void phonePasswordAndIdCardChecks() {
		assertTrue(TextUtils.isPhoneNO("13800000001"));
		// The failing cases are 10 digits, a leading 2, and a letter in the last place.
		assertFalse(TextUtils.isPhoneNO("1380000000"));
		assertFalse(TextUtils.isPhoneNO("23800000001"));
		assertFalse(TextUtils.isPhoneNO("1380000000a"));
		assertTrue(TextUtils.isPwd("123456"));
		assertTrue(TextUtils.isPwd("abcdefghij123456"));
		// 5 and 17 characters fall just outside the 6 to 16 range.
		assertFalse(TextUtils.isPwd("12345"));
		assertFalse(TextUtils.isPwd("abcdefghij1234567"));
		assertTrue(TextUtils.isCardNumberNO("11010519491231002X"));
		assertTrue(TextUtils.isCardNumberNO("110105491231002"));
		// 16 digits is neither of the two accepted lengths.
		assertFalse(TextUtils.isCardNumberNO("1101051949123100"));
	}

	/** Lists show publish times as 刚刚, N分钟前, N小时前, N天前, and a date after a month. */
	@Test
	public void publishTimeIsShownRelativeToNow() {
		long now = System.currentTimeMillis(), min = 60000;
		assertEquals("刚刚", ago(now - 30000));
		// Each offset adds a second past the whole unit; for example, 5 min 1 s gives 5分钟前.
		assertEquals("5分钟前", ago(now - 5 * min - 1000));
		assertEquals("3小时前", ago(now - 3 * 60 * min - 1000));
		assertEquals("2天前", ago(now - 2 * 24 * 60 * min - 1000));
		// At 40 days the text is the day that TimeFormat.formatToDay gives for the same time.
		assertEquals(TimeFormat.formatToDay(now - 40L * 24 * 60 * min), ago(now - 40L * 24 * 60 * min));
	}

	private static String ago(long time) {
		// The application serves as the Context argument, and toString lets assertEquals compare
		// the result with a String.
		return FuzzyDateTimeFormatter.getTimeAgo(RuntimeEnvironment.getApplication(), time).toString();
	}
}
