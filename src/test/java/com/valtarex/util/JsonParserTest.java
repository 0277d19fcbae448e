/*
 * Checks that JsonParser turns JSON text into maps, lists, strings, numbers, booleans and null,
 * and how it ends on text that stops early or is malformed. Results are compared with plain
 * collections, so only their contents matter.
 */
package com.valtarex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class JsonParserTest
{
	private final JsonParser parser = new JsonParser();

	@Test
	void parsesNestedObjectsArraysAndLiterals()
	{
		// Whitespace around tokens is skipped; objects come back as maps and arrays as lists.
		Map<?, ?> result = (Map<?, ?>) parser.parse(" { \"name\" : \"disk\", \"drives\" : [ 1, { \"ro\" : true } ],"
				+ " \"off\" : false, \"none\" : null, \"empty\" : [ ] } ");
		Map<Object, Object> readOnly = new LinkedHashMap<Object, Object>();
		readOnly.put("ro", Boolean.TRUE);
		assertEquals("disk", result.get("name"));
		// The number 1 is a Long, and the nested object a map equal to readOnly.
		assertEquals(Arrays.asList(1L, readOnly), result.get("drives"));
		assertEquals(Boolean.FALSE, result.get("off"));
		assertNull(result.get("none"));
		// Five entries, so the null-valued key is stored, not dropped.
		assertEquals(5, result.size());
		assertEquals(Arrays.asList(), result.get("empty"));
	}

	@Test
	void stringsKeepTheirEscapesAndUnicodeSequences()
	{
		assertEquals("a\"b\\c/d\n\t\u00e9\u20AC", parser.parse("\"a\\\"b\\\\c\\/d\\n\\t\\u00e9\\u20ac\""));
	}

	@Test
	void numbersTakeTheKindTheirDigitsNeed()
	{
		// Integers fitting a long are Longs, other numbers Doubles; integers past Long.MAX_VALUE
		// become BigInteger and decimals with more digits than a double holds become BigDecimal.
		List<?> numbers = (List<?>) parser.parse("[42, -7, 2.5, 1e3, 12345678901234567890, 1.2345678901234567890]");
		assertEquals(Long.valueOf(42), numbers.get(0));
		assertEquals(Long.valueOf(-7), numbers.get(1));
		assertEquals(Double.valueOf(2.5), numbers.get(2));
		assertEquals(Double.valueOf(1000), numbers.get(3));
		assertEquals(new BigInteger("12345678901234567890"), numbers.get(4));
		assertEquals(new BigDecimal("1.2345678901234567890"), numbers.get(5));
	}

	@Test
	void truncatedOrMalformedInputEndsTheParse()
	{
		// Runs under a ten-second limit, so a parse that never ends on broken input fails rather
		// than hangs.
		assertTimeoutPreemptively(Duration.ofSeconds(10), new Executable()
		{
			public void execute()
			{
				assertEquals("abc", parser.parse("\"abc"));
				// The unfinished array keeps only the 1; the 2 before the missing bracket is lost.
				assertEquals(Arrays.asList(1L), parser.parse("[1, 2"));
				Map<Object, Object> object = new LinkedHashMap<Object, Object>();
				object.put("a", 1L);
				assertEquals(object, parser.parse("{\"a\": 1"));
				// An unknown token inside an array becomes a null element.
				assertEquals(Arrays.asList((Object) null), parser.parse("[x]"));
			}
		});
	}
}
