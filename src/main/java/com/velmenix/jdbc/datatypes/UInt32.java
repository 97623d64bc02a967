package com.velmenix.jdbc.datatypes;

import java.math.BigInteger;

/**
 * Datatype for VelmeNix UINT32 values. The value is held as a string; this class is used
 * to simplify the retrieval of uint32 values by providing some utility methods to
 * en/decode uint32 values.
 */
public final class UInt32 extends UnsignedType {
	/**
	 * TYPE
	 */
	public static final String TYPE = "uint32";

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The largest value a UInt32 can hold
	 */
	public static final BigInteger MAX_VALUE = BigInteger.valueOf(0xffffffffL);

	/**
	 * Creates a new instance without initial value
	 */
	public UInt32() {
	}

	/**
	 * Creates a new instance and initializes it with <code>integerValue</code>
	 * @param integerValue - the value of this instance
	 */
	public UInt32(String integerValue) {
		// BigInteger throws NumberFormatException on non-decimal text. The superclass rejects
		// values below 0 and above 4294967295.
		super(new BigInteger(integerValue), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt32(long value) {
		// The range is checked in the superclass, so negative longs throw rather than being
		// reinterpreted as unsigned.
		super(BigInteger.valueOf(value), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt32(BigInteger value) {
		super(value, TYPE);
	}

	@Override
	protected BigInteger getMaxValue() {
		// The upper bound read by isTooLarge, 0xffffffff = 4294967295.
		return MAX_VALUE;
	}

}
