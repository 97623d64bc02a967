/*
 * Tests KeyValue. It parses key->value text, guessing each side's type from its shape, and its
 * constructor requires key and value to be of the same class.
 */
package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class KeyValueTest {

	@Test
	public void parsesKeyAndValueGuessingTheirTypes() {
		KeyValue kv = new KeyValue();
		kv.setValue("10->2024-01-31");
		// Beside a date, 10 is read as a BitField; 1.5 becomes a Double, -4 a Long, and 12 and 3
		// become UInt64.
		assertEquals(new KeyValue.Tuple(new BitField("10"), new Date("2024-01-31")), kv.getTuple());
		kv.setValue("1.5->-4");
		assertEquals(new KeyValue.Tuple(1.5d, -4L), kv.getTuple());
		kv.setValue("12->3");
		assertEquals(new KeyValue.Tuple(new UInt64(12), new UInt64(3)), kv.getTuple());
	}

	@Test
	public void refusesUnknownValuesAndTextWithoutOneArrow() {
		KeyValue kv = new KeyValue();
		// abc matches no guessed type, an empty value after the arrow is refused, and so is text
		// with two arrows.
		assertThrows(IllegalArgumentException.class, () -> kv.setValue("abc->1"));
		assertThrows(IllegalArgumentException.class, () -> kv.setValue("5->"));
		assertThrows(IllegalArgumentException.class, () -> kv.setValue("1->2->3"));
	}

	@Test
	public void refusesKeyAndValueOfDifferentClasses() {
		// UInt8 and UInt16 are both unsigned, yet the pair is refused because their classes
		// differ.
		assertThrows(IllegalArgumentException.class, () -> new KeyValue(new UInt8(1), new UInt16(1)));
	}
}
