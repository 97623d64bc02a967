package com.velmenix.jdbc.datatypes;

import java.math.BigInteger;

/**
 * Datatype for VelmeNix UINT8 values. The value is held as a string; this class is used
 * to simplify the retrieval of uint8 values by providing some utility methods to
 * en/decode uint8 values.
 */
public final class UInt8 extends UnsignedType {
	/**
	 * TYPE
	 */
	public static final String TYPE = "uint8";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The largest value a UInt8 can hold
	 */
	public static final BigInteger MAX_VALUE = BigInteger.valueOf(0xffL);

	/**
	 * Creates a new instance without initial value
	 */
	public UInt8() {
	}

	/**
	 * Creates a new instance and initializes it with <code>integerValue</code>
	 * @param integerValue - the value of this instance
	 */
	public UInt8(String integerValue) {
		// BigInteger throws NumberFormatException on non-decimal text. The superclass rejects
		// values below 0 and above 255.
		super(new BigInteger(integerValue), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt8(long value) {
		// The range is checked in the superclass, so new UInt8(256) throws
		// IllegalArgumentException.
		super(BigInteger.valueOf(value), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt8(BigInteger value) {
		super(value, TYPE);
	}

	@Override
	protected BigInteger getMaxValue() {
		// The upper bound read by isTooLarge, 0xff = 255. The address types depend on it to limit
		// each byte.
		return MAX_VALUE;
	}
}
