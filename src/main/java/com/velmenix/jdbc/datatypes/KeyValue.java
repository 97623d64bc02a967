package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Datatype for VelmeNix key/value pairs. The value is held as a string in the form
 * <code>key-&gt;value</code>; this class is used to simplify the retrieval of
 * key/value pairs by providing some utility methods to read and write these values.
 */
public class KeyValue extends PGobject {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Tuple
	 */
	private Tuple tuple;

	/**
	 * Tuple, holds key and value
	 */
	public static class Tuple implements Serializable {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Tuple Value
		 */
		public final Object value;

		/**
		 * Tuple Key
		 */
		public final Object key;

		/**
		 * Constructor, initializes a new tuple with <code>key</code> and <code>value</code>
		 * @param key the tuple key
		 * @param value - the tuple value
		 */
		public Tuple(Object key, Object value) {
			this.key = key;
			this.value = value;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// A null part hashes as 0. The different factors make swapping key and value usually
			// change the hash.
			return (key == null ? 0 : key.hashCode()) * 563 +
					(value == null ? 0 : value.hashCode()) * 163;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Tuple) {
				Tuple t = (Tuple) obj;
				// Both parts must match, compared null-safely.
				return KeyValue.equals(t.value, this.value) && KeyValue.equals(t.key, this.key);
			}
			return false;
		}
	}

	/**
	 * Default constructor
	 */
	public KeyValue() {

	}

	public KeyValue(Object key, Object value) {
		// Key and value must have the same runtime class unless one of them is null.
		if (key != null && value != null) {
			if (!key.getClass().equals(value.getClass())) {
				throw new IllegalArgumentException("Key and Value must be of the same type!");
			}
		}
		this.tuple = new Tuple(key,value);
		try {
			// Stored as "key->value", with null written as "<NULL>". For example, UInt8 3 and
			// UInt8 7 give "3->7".
			super.setValue(toString(key) + "->" + toString(value));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private String toString(Object value) {
		// For PGobjects the stored string is used, so UnsignedType's "null" from toString never
		// appears.
		if (value instanceof PGobject) {
			return ((PGobject) value).getValue();
		} else if (value == null) {
			return "<NULL>";
		}
		return value.toString();
	}

	 /* (non-Javadoc)
	 * @see com.velmenix.util.PGobject#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value) {
		if (value == null) {
			tuple = null;
		} else {
			// "5->" splits into 1 part, and a key containing "->" gives more than 2 parts; both
			// are rejected.
			String strings[] = value.split("->");
			if (strings.length != 2) {
				throw new IllegalArgumentException("Can't parse KeyValue string: '" + value + "'");
			}
			// Types are guessed from the text, so a round trip can change them. For example, new
			// KeyValue(3L, 7L) is stored as "3->7" and reads back as two UInt64.
			this.tuple = new Tuple(valueOf(strings[0]), valueOf(strings[1]));
		}
		try {
			super.setValue(value);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The order of attempts matters. Any text of only 0 and 1, such as "10", becomes a BitField
	 * rather than the number 10. Dates are tried next, then numbers.
	 */
	private Object valueOf(String string) {
		if (string == null) {
			return null;
		} else  if (string.equals("<NULL>")) {
			return null;
		}
		// Relies on BitField and Date signalling bad input with IllegalArgumentException.
		try {
			return new BitField(string);
		} catch (IllegalArgumentException e1) {
			// ok not a bitfield
		}
		try {
			return new Date(string);
		} catch (IllegalArgumentException e) {
			// ok not a date
		}
		try {
			BigDecimal nr = new BigDecimal(string);
			// A positive scale means fraction digits: "1.5" and "1.0" become Double. "1E3" has
			// scale -3 and becomes UInt64 1000.
			if (nr.scale() > 0) {
				return nr.doubleValue();
			} else {
				if (nr.compareTo(BigDecimal.ZERO) < 0) {
					return nr.longValue();
				}
				// Non-negative integers become UInt64. Values above UInt64.MAX_VALUE throw here
				// and are not caught.
				return new UInt64(nr.toBigInteger());
			}
		} catch (NumberFormatException e) {
			// ok not a number,might be a varchar or unsupported type
		}
		throw new IllegalArgumentException("Unsupported value type '"+string+"'" +
				" currently only numeric values, bitfields and dates are supported");
	}

	/**
	 * the tuple
	 * @return the tuple
	 */
	public Tuple getTuple() {
		return tuple;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof KeyValue) {
			KeyValue kv = (KeyValue) other;
			return KeyValue.equals(this.tuple, kv.tuple);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Equal tuples always give equal hashes, which keeps this consistent with equals.
		return (tuple == null ? 0 : tuple.hashCode()) * 17;
	}

	/**
	 * Checks two objects if they are the same.
	 * @param o1 the first Object
	 * @param o2 the other Object
	 * @return <code>true</code> if the first Object is equal to the other Object
	 */
	private static boolean equals(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return true;
		}
		if (o1 == null || o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

}
