package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.sql.SQLException;

/**
 * Datatype for IPv4 address values. The value is held as a string in dotted notation; this class
 * is used to simplify the retrieval of ipv4adresses by providing some utility
 * methods to read and write ipv4 values.
 */
public class IPv4Address extends PGobject {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The address
	 */
	private final UInt8[] address = new UInt8[4];

	/**
	 * monitor, an empty array because a plain Object is not serializable
	 */
	private final Object lock = new Object[0];

	/**
	 * Creates a new IPv4 Adress from its 4 byte values
	 * @param addr - the 4 bytes of the address or null
	 */
	public IPv4Address(int[] addr) {
		// A null array leaves the value unset.
		if (addr!=null) {
			if (addr.length!=4) {
				throw new IllegalArgumentException("An IPv4 Address consists of 4 bytes");
			}
			// Each UInt8 throws IllegalArgumentException for values below 0 or above 255.
			setByteValue(new UInt8(addr[0]),new UInt8(addr[1]),
					new UInt8(addr[2]),new UInt8(addr[3]));
		}
	}

	/**
	 * Creates a new IPv4 Adress from an IPv4 Address notation string
	 * @param addr - the IPv4 Address notation string
	 */
	public IPv4Address(String addr) {
		setValue(addr);
	}

	/* (non-Javadoc)
	 * @see com.velmenix.util.PGobject#setValue(java.lang.String)
	 */
	@Override
	public final void setValue(String addr) {
		if (addr!=null) {
			// Each part is parsed by BigInteger, so non-decimal parts throw NumberFormatException.
			String[] strings = addr.split("\\.");
			if (strings.length!=4) {
				throw new IllegalArgumentException("An IPv4 Address consists of 4 bytes");
			}
			setByteValue(new UInt8(strings[0]),new UInt8(strings[1]),
					new UInt8(strings[2]),new UInt8(strings[3]));
		} else {
			try {
				super.setValue(null);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void setByteValue(UInt8 byte1, UInt8 byte2, UInt8 byte3, UInt8 byte4) {
		synchronized(lock) {
			address[0]=byte1;
			address[1]=byte2;
			address[2]=byte3;
			address[3]=byte4;
			try {
				super.setValue(address[0]+"."+
						address[1]+"."+
						address[2]+"."+
						address[3]);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
