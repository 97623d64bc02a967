package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.SQLException;

/**
 * Superclass for all unsigned types like uint64 etc.
 */
public abstract class UnsignedType extends PGobject implements Serializable, Comparable<UnsignedType>{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * integer
	 */
	private BigInteger integer;
	/**
	 * monitor, an empty array because a plain Object is not serializable
	 */
	private final Object lock = new Object[0];

	/**
	 * Creates a new Instance of type <code>type</code>
	 * @param i - the BigInteger value of this instance
	 * @param type - the type of this instance
	 */
	protected UnsignedType(BigInteger i, String type) {
		// The type is set first because the too-large message in setBigIntegerValue reads
		// getType().
		setType(type);
		// This runs inside the superclass constructor, so getMaxValue must not depend on subclass
		// instance fields.
		setBigIntegerValue(i);
	}

	/**
	 * Creates a new empty instance
	 */
	public UnsignedType() {
		super(); //NOPMD
	}

	/**
	 * Checks if <code>i</code> is a negative number
	 * @param i - the number to check
	 * @return <code>true</code> if <code>i</code> is negative
	 */
	private boolean isNegative(BigInteger i) {
		// Throws NullPointerException for null, so setBigIntegerValue never accepts null. Use
		// setValue(null) to clear.
		return i.signum() < 0;
	}

	/**
	 * Checks if <code>i</code> is larger than what an instance of this type can
	 * hold.
	 * @param i - the number to check
	 * @return <code>true</code> if <code>i</code> too large
	 */
	private boolean isTooLarge(BigInteger i) {
		// BigInteger.compareTo returns only -1, 0 or 1, so comparing with 1 means "greater than".
		return i.compareTo(getMaxValue()) == 1; // i > getMaxValue()
	}

	/**
	 * Returns the maximum value this instance can hold
	 * @return the maximum value this instance can hold
	 */
	protected abstract BigInteger getMaxValue();

	/**
	 * Returns the integer value
	 * @return the integer value or null
	 */
	public BigInteger getBigIntegerValue() {
		return integer;
	}

	/**
	 * Sets the value of this instance
	 * @param i - the value to set
	 */
	public final void setBigIntegerValue(BigInteger i) {
		synchronized(lock) {
			// Both checks run before assignment, so a rejected value leaves the previous value in
			// place.
			if (isNegative(i)) {
				throw new IllegalArgumentException("Value must not be negative");
			} else if (isTooLarge(i)) {
				throw new IllegalArgumentException("Value " + i + " is too large " +
						"for an " + getType() + ", max value is " + getMaxValue());
			}
			this.integer = i;
			try {
				// The stored string is always plain decimal.
				super.setValue(i.toString());
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.velmenix.util.PGobject#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value) {
		if (value != null) {
			setBigIntegerValue(new BigInteger(value));
		} else {
			try {
				// Clears both the stored string and the number.
				super.setValue(null);
				integer = null;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so UInt8 5 never equals UInt16 5.
		if (!obj.getClass().equals(this.getClass())) {
			return false;
		} else {
			UnsignedType other = (UnsignedType) obj;
			if (other.integer == null && integer == null) {
				return true;
			}
			if (other.integer == null || integer == null) {
				return false;
			}
			return other.integer.equals(integer);
		}
	}

	@Override
	public int hashCode() {
		// Equal values always give equal hashes, which keeps this consistent with equals.
		return integer == null ? 0 : integer.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// An empty instance prints "null", while getValue returns null.
		return integer == null ? "null" : integer.toString();
	}

	/**
	 * Returns the hex string of the value of this instance
	 * @return the value in hexadecimal notation
	 */
	public String hexValue() {
		// Lowercase hex without zero padding, so 10 gives "a". Throws NullPointerException on an
		// empty instance.
		return integer.toString(16);
	}

	@Override
	public int compareTo(UnsignedType o) {
		// A null argument sorts before any instance. Only the numbers are compared, so UInt8 5
		// compared with UInt16 5 gives 0 even though equals is false.
		if (o == null) {
			return 1;
		}
		if (o.integer == null && integer == null) {
			return 0;
		}
		if (integer != null) {
			// empty instances sort before instances with a value
			if (o.integer == null) {
				return 1;
			}
			return integer.compareTo(o.integer);
		}
		// Reached only when this instance is empty and the other has a value.
		return -1;
	}

}
