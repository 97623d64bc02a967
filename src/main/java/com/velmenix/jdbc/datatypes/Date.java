package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Datatype for VelmeNix date values. The value is held as a string in format yyyy-MM-dd;
 * this class is used to simplify the retrieval of date values by providing some utility
 * methods to read and write date values.
 */
public class Date extends PGobject {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * {@link SimpleDateFormat} used to create human readable string dates and vice versa. It is
	 * not thread-safe, so each use synchronizes on it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The smallest date that can be stored in VelmeNix.
	 */
	private static java.util.Date MIN_DATE = null;
	static {
		// Non-lenient parsing rejects dates such as 2001-02-30 instead of rolling them over into
		// March.
		DATE_FORMAT.setLenient(false);
		// velmenix's internal date type does not allow the storage of dates
		// before 2000-01-01
		Calendar cal = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone, so MIN_DATE is local midnight of
		// 2000-01-01.
		cal.set(Calendar.YEAR, 2000);
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// HOUR is the 12-hour field, so AM_PM is set as well to get midnight.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		MIN_DATE = cal.getTime();
	}
	/**
	 * Creates a new instance
	 * @param date - the date or null
	 */
	public Date(java.util.Date date) {
		setValue(date);
	}

	/**
	 * Creates a new instance
	 * @param date - date value in format yyyy-mm-dd or null
	 */
	public Date(String date) {
		setValue(date);
	}

	/**
	 * creates an empty instance
	 */
	public Date() {
		// do nothing
	}

	/**
	 * Sets/changes the value of this instance
	 * @param date - the date to set or null
	 */
	public final void setValue(java.util.Date date) {
		setValue(toString(date));
	}
	/* (non-Javadoc)
	 * @see com.velmenix.util.PGobject#setValue(java.lang.String)
	 */
	@Override
	public final void setValue(String date) {
		try {
			// Parsing and then formatting applies the MIN_DATE check and stores the yyyy-MM-dd
			// form. DateFormat.parse ignores trailing text, and the reformat drops it.
			super.setValue(toString(fromString(date)));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (ParseException e) {
			// Reported as IllegalArgumentException so that KeyValue.valueOf can fall through to
			// number parsing.
			throw new IllegalArgumentException("Invalid date format yyyy-mm-dd expected", e);
		}
	}

	private String toString(java.util.Date date) {
		if (date != null) {
			// Rejects anything earlier than MIN_DATE, including times on 1999-12-31.
			if (date.before(MIN_DATE)) {
				throw new IllegalArgumentException(date + " is before " + MIN_DATE);
			}
			synchronized(DATE_FORMAT) {
				return DATE_FORMAT.format(date);
			}
		}
		return null;
	}

	private java.util.Date fromString(String date) throws ParseException {
		if (date != null) {
			synchronized(DATE_FORMAT) {
				return DATE_FORMAT.parse(date);
			}
		}
		return null;
	}

}
