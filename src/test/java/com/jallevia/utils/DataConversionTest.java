package com.jallevia.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The conversions the protocol parsers and the number displays rest on. */
public class DataConversionTest {
	private static final byte[] NAME = DataConversion.StringToUTF8Byte("Caf\u00e9 1");	// 7 bytes, é takes two

	@Test
	public void bytesToStringAtItsBounds() {
		assertEquals("Caf\u00e9 1", DataConversion.UTF8ByteToString(NAME, 0));		// 0: all of it
		assertEquals("Caf\u00e9 1", DataConversion.UTF8ByteToString(NAME, 1024));	// past the data: all of it
		assertEquals("Caf\u00e9 1", DataConversion.UTF8ByteToString(NAME, -3));
		assertEquals("Caf", DataConversion.UTF8ByteToString(NAME, 3));
		assertEquals("", DataConversion.UTF8ByteToString(null, 5));
		assertEquals("", DataConversion.UTF8ByteToString(new byte[0], 0));
		assertArrayEquals(new byte[] { 'C', 'a', 'f', (byte) 0xc3, (byte) 0xa9, ' ', '1' }, NAME);
	}

	@Test
	public void fourBytesHighFirst() {
		// High byte first: bytes 01 02 03 04 give 0x01020304.
		assertEquals(0x01020304, DataConversion.hBytesToInt(new byte[] { 1, 2, 3, 4 }));
		// The top byte carries the sign: four 0xFF bytes give -1, not 4294967295.
		assertEquals(-1, DataConversion.hBytesToInt(new byte[] { -1, -1, -1, -1 }));
		// A low byte of 0x80 counts as 128, not -128, so the lower bytes are taken as unsigned.
		assertEquals(0x80, DataConversion.hBytesToInt(new byte[] { 0, 0, 0, (byte) 0x80 }));
	}

	@Test
	public void unitNumbersAsText() {
		// After H come six fields of 3, 5, 3, 3, 3 and 3 digits, shown without leading zeros; the
		// mainland form shows only the first five.
		assertEquals("1\u533a12\u680b3\u5355\u51435\u697c301\u5ba4", DataConversion.mainlandStr2phoneNum("H00100012003005301000"));
		assertEquals("1\u68df12\u865f\u4e4b2 5\u6a13\u4e4b1 3\u5ba4", DataConversion.str2phoneNum("H00100012002005001003"));
		// fields that are 0 are left out; all 0, or another form, gives the number as it is
		assertEquals("12\u680b5\u697c", DataConversion.mainlandStr2phoneNum("H00000012000005000003"));
		assertEquals("H00000000000000000000", DataConversion.str2phoneNum("H00000000000000000000"));
		assertEquals("101", DataConversion.str2phoneNum("101"));
		assertEquals("H0010001200", DataConversion.mainlandStr2phoneNum("H0010001200"));
	}
}
