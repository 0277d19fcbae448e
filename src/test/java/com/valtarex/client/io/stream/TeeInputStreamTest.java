/*
 * Checks that TeeInputStream copies each byte to its tee the first time it is read and not again
 * when mark and reset replay it. Each test reads the sixteen bytes of data from a fresh stream
 * whose tee, set in the instance initializer, is a byte buffer the assertions compare as text.
 */
package com.valtarex.client.io.stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Every byte read reaches the tee exactly once. */
class TeeInputStreamTest
{
	private final byte[] data = "0123456789abcdef".getBytes();
	private final ByteArrayOutputStream copy = new ByteArrayOutputStream();
	private final TeeInputStream in = new TeeInputStream(new ByteArrayInputStream(data));

	{
		in.setTee(copy);
	}

	@Test
	void copiesWhatIsRead() throws Exception
	{
		byte[] buffer = new byte[16];
		assertEquals('0', in.read());
		assertEquals(4, in.read(buffer, 0, 4));
		// After 1 + 4 bytes, 11 remain, so a 16-byte read returns 11 and the copy holds all
		// sixteen.
		assertEquals(11, in.read(buffer));
		assertEquals("0123456789abcdef", copy.toString());
	}

	@Test
	void bytesReadAgainAfterAResetAreNotCopiedTwice() throws Exception
	{
		byte[] buffer = new byte[16];
		in.read(buffer, 0, 2);
		in.mark(10);
		in.read(buffer, 0, 4);
		in.reset();
		// Reset goes back to "2", so the six bytes "234567" are returned, but only "67" is new to
		// the tee; the next three bytes add "89a".
		assertEquals(6, in.read(buffer, 0, 6));
		assertArrayEquals("234567".getBytes(), java.util.Arrays.copyOf(buffer, 6));
		in.read(buffer, 0, 3);
		assertEquals("0123456789a", copy.toString());
	}

	@Test
	void aResetReReadInSmallPiecesIsSkippedUntilUsedUp() throws Exception
	{
		byte[] buffer = new byte[16];
		in.mark(10);
		in.read(buffer, 0, 5);
		in.reset();
		// The two re-reads "01" and "23" lie within the five bytes already copied, so the copy
		// stays "01234".
		in.read(buffer, 0, 2);
		in.read(buffer, 0, 2);
		assertEquals("01234", copy.toString());
		// "456" overlaps the copied bytes by one, so only "56" is added.
		in.read(buffer, 0, 3);
		assertEquals("0123456", copy.toString());
	}
}
