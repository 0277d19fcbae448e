/*
 * Checks the formatting helpers of FormatUtils for times, large numbers, durations, dates, message
 * patterns and URL text, with separators and formats empty as the class comment notes.
 */
package com.valtarex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** The separators and formats of FormatUtils are hidden entries, so they are empty here. */
class FormatUtilsTest
{
	@Test
	void formatsTimesNumbersDatesAndMessages()
	{
		// Locale and time zone are set for the whole JVM, fixing the month name and hour for these
		// assertions and for any test that runs later.
		Locale.setDefault(Locale.ENGLISH);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds; with empty separators the three numbers
		// run together as "125".
		assertEquals("125", FormatUtils.formatHms(3725));
		assertEquals("999999", FormatUtils.formatLargeNumber(999999));
		assertEquals("", FormatUtils.formatLargeNumber(2500000));
		assertEquals("", FormatUtils.formatDuration(3723000));
		// 86400000 ms is one day after the epoch, read in UTC.
		assertEquals("January 2, 1970", FormatUtils.formatDate(86400000L));
		assertEquals("1970-01-02 00:00", FormatUtils.formatDateWithPattern(86400000L, "yyyy-MM-dd HH:mm"));
		assertEquals("Drive 2 of 3", FormatUtils.formatMessage("Drive {0} of {1}", new Object[] { 2, 3 }));
		assertEquals("Hello user", FormatUtils.formatMessage("Hello {0}", "user"));
		assertEquals("a%20b", FormatUtils.urlDecode("a%20b"));
	}
}
