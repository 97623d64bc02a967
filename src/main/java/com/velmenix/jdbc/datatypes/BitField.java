package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.sql.SQLException;

/**
 * Datatype for VelmeNix BitField values. The value is held as a string of '0' and '1'
 * characters; this class is used to simplify the retrieval of Bitfield values by providing
 * some utility methods to read and write Bitfield values.
 */
public final class BitField extends PGobject {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * monitor, an empty array because a plain Object is not serializable
	 */
	private final Object lock = new Object[0];
	/**
	 * The length of this bitfield
	 */
	private Integer length = null;
	/**
	 * The bitfield value interpreted as a long value
	 */
	private Long longValue = null;

	/**
	 * Default constructor, leaves length and value unset.
	 */
	public BitField() {
	}

	/**
	 * Constructor for initializing an empty bitfield of length <code>length</code>
	 * <strong>Note:</strong> must be between 1 and 64 (inclusive)
	 * @param length - the length of this bitfield
	 */
	public BitField(int length) {
		// The value is kept in a long, so widths are limited to 1..64 bits.
		if (length < 1) {
			throw new IllegalArgumentException("length is smaller than 1 makes no sense");
		}
		if (length > Long.SIZE) {
			throw new IllegalArgumentException("64 bit is the maximum length");
		}
		this.length = length;
	}

	/**
	 * Constructor for initializing a BitField with length <code>width</code>
	 * and value <code>value</code>.
	 *
	 * <strong>Note:</strong> bits of <code>value</code> beyond <code>width</code> are cut off.
	 *
	 * @param width - the length of this bitfield (note: value <= 64)
	 * @param value - the value of this bitfield
	 *
	 */
	public BitField(int width, long value) {
		// this(width) must run first, because setLongValue pads and cuts to the stored length. For
		// example, width 8 and value 5 give "00000101".
		this(width);
		setLongValue(value);
	}

	/**
	 * Creates a bitfield from its binary string notation; the length is taken from the string.
	 * @param value - the binary string or null
	 */
	public BitField(String value) {
		setValue(value);
	}

	/* (non-Javadoc)
	 * @see com.velmenix.util.PGobject#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value) {
		if (value!=null) {
			// Long.parseUnsignedLong in radix 2 throws NumberFormatException, an
			// IllegalArgumentException, for non-binary text and a leading '-'; a leading '+' is
			// rejected here. KeyValue.valueOf relies on this to move on to the next type.
			if (value.startsWith("+")) {
				throw new NumberFormatException("'" + value + "' is not a bitfield");
			}
			// Unsigned, so 64 digits starting with 1 give a negative long, as setLongValue writes it.
			longValue = Long.parseUnsignedLong(value, 2);
			// The length comes from the string, so leading zeros are kept: "0011" has length 4 and
			// long value 3.
			length = value.length();
			setLongValue(longValue);
		} else {
			length = null;
			longValue = null;
			try {
				super.setValue(null);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Returns the long representation of this bitfield
	 * @return the long representation of this bitfield
	 */
	public Long getLongValue() {
		return longValue;
	}

	/**
	 * Sets the long representation of this bitfield.
	 * Bits of <code>l</code> that don't fit into the bitfield's current width are cut off, from
	 * the string and the long value alike.
	 * @param l - the new value
	 */
	public void setLongValue(long l) {
		synchronized(lock) {
			try {
				String binaryString = Long.toBinaryString(l);
				// Needs a width. With the default constructor, length is null and unboxing it
				// throws NullPointerException.
				while (binaryString.length()<length) {
					binaryString="0"+binaryString;
				}
				// Keeps only the low length bits. For example, width 3 and value 13 ("1101") give
				// "101".
				if (binaryString.length()>length) {
					int diff = binaryString.length()-length;
					binaryString=binaryString.substring(diff, binaryString.length());
				}
				this.longValue=Long.parseUnsignedLong(binaryString, 2);
				internalSetValue(binaryString);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void internalSetValue(String value) throws SQLException {
		if (value != null) {
			if (value.length()!=length) {
				throw new IllegalArgumentException("width does not match");
			}
			for (char c : value.toCharArray()) {
				if (c != '0' && c != '1') {
					throw new IllegalArgumentException("'" + value + "' is not a bitfield");
				}
			}
		} else {
			longValue = null;
		}
		super.setValue(value);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares the strings, so width matters: "011" and "11" are unequal, even though both
		// hold the number 3.
		if (obj instanceof BitField) {
			String myValue = getValue();
			String otherValue = ((BitField) obj).getValue();
			if (myValue == null && otherValue == null) {
				return true;
			} else if (myValue != null) {
				return myValue.equals(otherValue);
			} else if (otherValue != null) {
				return otherValue.equals(myValue);
			}

		}
		return false;
	}

	@Override
	public String toString() {
		return getValue();
	}
}
