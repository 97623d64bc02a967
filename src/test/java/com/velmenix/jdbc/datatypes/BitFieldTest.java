/*
 * Tests BitField's two forms: a width plus a number written as binary text of exactly that width,
 * and binary text whose length becomes the width. Both forms must also survive serialization.
 */
package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BitFieldTest {

	@Test
	public void valueIsPaddedAndCutToWidth() {
		assertEquals("00000101", new BitField(8, 5).getValue());
		// 13 is 1101 in binary, width 3 keeps the low three bits 101, and that reads back as 5.
		assertEquals("101", new BitField(3, 13).getValue());
		assertEquals(Long.valueOf(5), new BitField(3, 13).getLongValue());
	}

	@Test
	public void parsedTextKeepsItsLength() {
		BitField bits = new BitField("0011");
		assertEquals("0011", bits.getValue());
		assertEquals(Long.valueOf(3), bits.getLongValue());
		// Width 64 with -1 gives sixty-four 1s, and parsing that back gives -1, so the top bit
		// becomes the sign of the long.
		String allOnes = new BitField(64, -1L).getValue();
		assertEquals(Long.valueOf(-1), new BitField(allOnes).getLongValue());
	}

	@Test
	public void refusesNonBinaryTextAndWidthOutsideOneTo64() {
		assertThrows(IllegalArgumentException.class, () -> new BitField("0120"));
		assertThrows(IllegalArgumentException.class, () -> new BitField(0));
		assertThrows(IllegalArgumentException.class, () -> new BitField(65));
	}

	@Test
	public void serializesAndReadsBackEqual() throws Exception {
		BitField bits = new BitField(8, 5);
		// serializedCopy is the helper in UnsignedTypeTest in the same package.
		assertEquals(bits, UnsignedTypeTest.serializedCopy(bits));
	}
}
