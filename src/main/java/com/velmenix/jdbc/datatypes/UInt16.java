package com.velmenix.jdbc.datatypes;

import java.math.BigInteger;

/**
 * Datatype for VelmeNix UINT16 values. The value is held as a string; this class is used
 * to simplify the retrieval of uint16 values by providing some utility methods to
 * en/decode uint16 values.
 */
public final class UInt16 extends UnsignedType {
	/**
	 * TYPE
	 */
	public static final String TYPE = "uint16";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The largest value a UInt16 can hold
	 */
	public static final BigInteger MAX_VALUE = BigInteger.valueOf(0xffffL);

	/**
	 * Creates a new instance without initial value
	 */
	public UInt16() {
	}

	/**
	 * Creates a new instance and initializes it with <code>integerValue</code>
	 * @param integerValue - the value of this instance
	 */
	public UInt16(String integerValue) {
		// BigInteger throws NumberFormatException on non-decimal text. The superclass rejects
		// values below 0 and above 65535.
		super(new BigInteger(integerValue), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt16(long value) {
		// The range is checked in the superclass, so new UInt16(70000) throws
		// IllegalArgumentException.
		super(BigInteger.valueOf(value), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt16(BigInteger value) {
		super(value, TYPE);
	}

	@Override
	protected BigInteger getMaxValue() {
		// The upper bound read by isTooLarge, 0xffff = 65535.
		return MAX_VALUE;
	}

}
