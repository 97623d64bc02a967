/*
 * Tests VelmenixTypeMap's static helpers without a server. The helpers map a type name and value
 * kind to a type number, build Java arrays from slices of row text, and find an array type's base
 * type.
 */
package com.velmenix.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.velmenix.jdbc.datatypes.UInt8;

import java.util.Arrays;

import org.junit.Test;

public class VelmenixTypeMapTest {

	@Test
	public void getTypePrefersRegisteredPostgresOidAndRefusesUnknownKeys() {
		// INT32 single_value resolves to PostgreSQL's int4 number 23, and an unknown name is
		// refused with IllegalArgumentException instead of getting a default.
		assertEquals(23, VelmenixTypeMap.getType("x", "INT32", "single_value"));
		assertEquals(1040012, VelmenixTypeMap.getType("x", "date", "multi_value"));
		assertThrows(IllegalArgumentException.class,
				() -> VelmenixTypeMap.getType("x", "nosuchtype", "single_value"));
	}

	@Test
	public void createArrayParsesScalarSlots() {
		// createArray reads count elements from the start index. With start 1 and count 2, "1" is
		// skipped, " 7 " is trimmed to UInt8(7) and <NULL> becomes null. A start past the end of a
		// one-element list gives null slots rather than an exception.
		assertArrayEquals(new Object[] { new UInt8(7), null },
				(Object[]) VelmenixTypeMap.createArray(1000018, Arrays.asList("1", " 7 ", "<NULL>"), 1, 2));
		assertArrayEquals(new Object[] { null, null },
				(Object[]) VelmenixTypeMap.createArray(1000018, Arrays.asList("5"), 1, 2));
	}

	@Test
	public void createArrayParsesBracketedArrayText() {
		// For array type 1040004 a slot must be bracketed text: [1, <NULL>, 3] becomes a list
		// holding a null, while both [] and the unbracketed 1, 3 give null.
		assertArrayEquals(new Object[] { Arrays.asList(1, null, 3), null, null },
				(Object[]) VelmenixTypeMap.createArray(1040004, Arrays.asList("[1, <NULL>, 3]", "[]", "1, 3"), 0, 3));
	}

	@Test
	public void createArrayGivesNullForNullElementAndEmptyArrayText() {
		// A single null element makes the whole result null, not an array holding one null,
		// whereas an empty string in the list only gives a null slot.
		assertNull(VelmenixTypeMap.createArray(1000018, Arrays.asList((Object) null), 0, 1));
		assertArrayEquals(new Object[] { null, Arrays.asList(1, 2) },
				(Object[]) VelmenixTypeMap.createArray(1040004, Arrays.asList("", "[1, 2]"), 0, 2));
	}

	@Test
	public void getArrayBaseTypeResolvesClassAndOidBases() {
		// 1020004's base is the array type 1040004, so a base type can itself be an array.
		assertEquals(2000004, VelmenixTypeMap.getArrayBaseType(1040004));
		assertEquals(1040004, VelmenixTypeMap.getArrayBaseType(1020004));
	}
}
