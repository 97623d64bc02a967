package com.velmenix.jdbc.datatypes;

import java.math.BigInteger;

/**
 * Datatype for VelmeNix UINT64 values. The value is held as a string; this class is used
 * to simplify the retrieval of uint64 values by providing some utility methods to
 * en/decode uint64 values.
 */
public final class UInt64  extends UnsignedType{

	/**
	 * TYPE
	 */
	private static final String TYPE = "uint64";
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The largest value a UInt64 can hold
	 */
	public static final BigInteger MAX_VALUE = new BigInteger("18446744073709551615");

	/**
	 * Creates a new instance and initializes it with <code>integerValue</code>
	 * @param integerValue - the value of this instance
	 */
	public UInt64(String integerValue) {
		// BigInteger throws NumberFormatException on non-decimal text. The superclass rejects
		// values below 0 and above MAX_VALUE.
		super(new BigInteger(integerValue), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt64(long value) {
		// Only non-negative longs are accepted. For example, -1 throws instead of becoming
		// 18446744073709551615.
		super(BigInteger.valueOf(value), TYPE);
	}

	/**
	 * Creates a new instance and initializes it with <code>value</code>
	 * @param value - the value of this instance
	 */
	public UInt64(BigInteger value) {
		super(value, TYPE);
	}

	/**
	 * Creates a new instance without initial value
	 */
	public UInt64() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.velmenix.jdbc.datatypes.UnsignedType#getMaxValue()
	 */
	@Override
	protected BigInteger getMaxValue() {
		// The upper bound read by isTooLarge.
		return MAX_VALUE;
	}

}
