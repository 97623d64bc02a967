package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DateTest {

	@Test
	public void storesYearMonthDay() {
		assertEquals("2024-02-09", new Date("2024-2-9").getValue());
	}

	@Test
	public void refusesImpossibleDatesAndDatesBefore2000() {
		assertThrows(IllegalArgumentException.class, () -> new Date("2001-02-30"));
		assertThrows(IllegalArgumentException.class, () -> new Date("1999-12-31"));
	}
}
