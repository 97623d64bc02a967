/*
 * Tests the behaviour UInt8, UInt16, UInt32 and UInt64 share through UnsignedType: the upper and
 * lower limits, equality versus ordering, and Java serialization. serializedCopy, the round-trip
 * helper here, is also used by the other datatype tests.
 */
package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;

import org.junit.Test;

public class UnsignedTypeTest {

	@Test
	public void eachTypeTakesItsMaxAndRefusesMaxPlusOneAndNegatives() {
		// Each value starts at its type's MAX_VALUE, so the loop reads max back from the object
		// instead of repeating it for each type.
		UnsignedType[] types = { new UInt8(UInt8.MAX_VALUE), new UInt16(UInt16.MAX_VALUE),
				new UInt32(UInt32.MAX_VALUE), new UInt64(UInt64.MAX_VALUE) };
		for (UnsignedType type : types) {
			BigInteger max = type.getBigIntegerValue();
			// Each failed set must leave the old value in place, which the two asserts after the
			// throws confirm.
			assertThrows(IllegalArgumentException.class, () -> type.setBigIntegerValue(max.add(BigInteger.ONE)));
			assertThrows(IllegalArgumentException.class, () -> type.setValue("-1"));
			assertEquals(max, type.getBigIntegerValue());
			assertEquals(max.toString(), type.getValue());
		}
	}

	@Test
	public void equalsNeedsSameClassWhileCompareToComparesNumbers() {
		assertFalse(new UInt8(5).equals(new UInt16(5)));
		// equals requires the same class, but compareTo orders by number across classes, so
		// UInt8(5) and UInt16(5) compare as 0 without being equal.
		assertEquals(0, new UInt8(5).compareTo(new UInt16(5)));
		assertTrue(new UInt8(5).compareTo(new UInt32(6)) < 0);
		// A UInt8 built without a value sorts below zero, and any value sorts above null.
		assertTrue(new UInt8().compareTo(new UInt8(0)) < 0);
		assertTrue(new UInt8(0).compareTo(null) > 0);
	}

	@Test
	public void serializesAndReadsBackEqual() throws Exception {
		UInt8 value = new UInt8(200);
		UInt8 copy = serializedCopy(value);
		assertEquals(value, copy);
		// The copy can still be changed, and the change shows in getValue, so the read-back object
		// works as well as being equal.
		copy.setBigIntegerValue(BigInteger.ONE);
		assertEquals("1", copy.getValue());
	}

	/**
	 * Writes value to an object stream and reads it back.
	 */
	@SuppressWarnings("unchecked")
	static <T> T serializedCopy(T value) throws Exception {
		// The object stream is closed before toByteArray so that everything written has been
		// flushed into the byte array.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}
}
