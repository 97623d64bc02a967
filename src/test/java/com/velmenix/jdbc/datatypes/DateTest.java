/*
 * Tests the Date value type. It turns year-month-day text into zero-padded form, refuses
 * impossible days and years before 2000, and gives correct results while several threads parse and
 * format at once.
 */
package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateTest {

	@Test
	public void storesYearMonthDay() {
		// A single-digit month and day come back padded to two digits.
		assertEquals("2024-02-09", new Date("2024-2-9").getValue());
	}

	@Test
	public void refusesImpossibleDatesAndDatesBefore2000() {
		assertThrows(IllegalArgumentException.class, () -> new Date("2001-02-30"));
		assertThrows(IllegalArgumentException.class, () -> new Date("1999-12-31"));
	}

	@Test
	public void parsesAndFormatsInManyThreadsAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> results = new ArrayList<Future<?>>();
		for (int t = 1; t <= 4; t++) {
			// Thread t builds 200t-0t-1t, so thread 1 uses 2001-01-11 and thread 4 uses
			// 2004-04-14, each valid and already padded.
			String date = "200" + t + "-0" + t + "-1" + t;
			results.add(pool.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					assertEquals(date, new Date(date).getValue());
				}
				return null;
			}));
		}
		for (Future<?> result : results) {
			// get rethrows a worker's assertion failure wrapped in an ExecutionException, so any
			// wrong result fails the test here.
			result.get();
		}
		pool.shutdown();
	}
}
