package com.velmenix.jdbc.datatypes;

import com.velmenix.util.PGobject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Datatype for IPv6 address values. The value is held as a string of 16 hex bytes separated
 * by ':'; this class is used to simplify the retrieval of ipv6adresses by providing some utility
 * methods to read and write ipv6 values.
 */
public class IPv6Address extends PGobject {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The address
	 */
	private final UInt8[] address = new UInt8[16];

	/**
	 * monitor, an empty array because a plain Object is not serializable
	 */
	private final Object lock = new Object[0];

	/**
	 * Creates a new IPv6 Address from an IPv6 Address notation string
	 * @param addr - the IPv6 Address notation string
	 */
	public IPv6Address(String addr) {
		setValue(addr);
	}

	/**
	 * Creates a new IPv6 Address from its 16 byte values
	 * @param addr - the 16 bytes of the address or null
	 */
	public IPv6Address(int[] addr) {
		// A null array leaves the value unset.
		if (addr != null) {
			if (addr.length != 16) {
				throw new IllegalArgumentException("An IPv4 Address consists of 16 bytes");
			}
			setByteValue(addr);
		}
	}

	@Override
	public void setValue(String addr) {
		if (addr!=null) {
			int[] bytes = bytesFromString(addr);
			setByteValue(bytes);
		} else {
			try {
				super.setValue(null);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Each colon-separated group is one byte in hex, not a 16-bit group. For example, "a::1" gives
	 * byte 0 = 10, bytes 1..14 = 0 and byte 15 = 1. Groups above "ff" parse here but are rejected
	 * by UInt8 in setByteValue.
	 */
	private int[] bytesFromString(String addr) {
		// Starts zero-filled, so the bytes skipped by "::" stay 0.
		int[] bytes = new int[16];
		int i = 0;
		boolean compression = false;
		// Starts empty but non-null, so a leading ':' only resets it. A second ':' then sees null
		// and opens the compressed part, which is how "::1" parses.
		StringBuilder cur = new StringBuilder();
		List<Integer> partAfterCompression = null;
		for (char c : addr.toCharArray()) {
			if (Character.isDigit(c) || Character.isLetter(c)) {
				if (cur == null) {
					cur = new StringBuilder();
				}
				cur.append(c);
			} else if (c != ':') {
				throw new IllegalArgumentException("illegal character '" + c + "' in ipv6 address notation");
			} else {
				if (compression) {
					// A ':' with no digits since the previous one, after "::", would be a second
					// "::" and is rejected.
					if (cur == null) {
						throw new IllegalArgumentException("Illegal IPv6 Address Notation");
					}
					partAfterCompression.add(Integer.parseInt(cur.toString(), 16));
					cur = null;
				} else {
					if (cur != null && cur.length() > 0) {
						bytes[i] = Integer.parseInt(cur.toString(), 16);
						i++;
					}
					// A null builder here means two colons in a row, which starts the "::" part.
					if (cur == null) {
						compression = true;
						partAfterCompression = new ArrayList<Integer>();
					} else {
						cur = null;
					}
				}
			}
		}
		if (cur != null && cur.length() > 0) {
			if (compression) {
				partAfterCompression.add(Integer.parseInt(cur.toString(), 16));
			} else {
				// Without "::", the group after the last colon is always byte 15.
				bytes[15] = Integer.parseInt(cur.toString(), 16);
			}
		}
		// Without "::", exactly 15 groups must come before the last one.
		if (partAfterCompression == null && i != 15) {
			throw new IllegalArgumentException("An IPv6 Address is 16 bytes long");
		}
		if (partAfterCompression != null) {
			// Groups before and after "::" must fit in the 16 bytes together.
			if (i + partAfterCompression.size() > 16) {
				throw new IllegalArgumentException("An IPv6 Address is 16 bytes long");
			}
			// Groups after "::" are right-aligned. For example, two groups fill bytes 14 and 15.
			int j = 16 - partAfterCompression.size();
			for (Integer part : partAfterCompression) {
				bytes[j] = part;
				j++;
			}
		}
		return bytes;
	}

	private int[] bytesFromSplitString(String addr) {
		int[] bytes = new int[16];
		List<Integer> lastPartOfCompressedAddr = null;
		String[] strings = addr.split(":", -1);
		boolean endOfPart = true; // part as in 2 ':' encapsulates a part
		int i = 0;
		if ("::".equals(addr.trim())) {
			return bytes;
		}
		for (String s : strings) {
			if (s.trim().length() == 0) {
				if (endOfPart) {
					if (lastPartOfCompressedAddr != null) {
						throw new IllegalArgumentException("Illegal IPv6 Address notation");
					}
					lastPartOfCompressedAddr = new ArrayList<Integer>();
				}
				endOfPart = !endOfPart;
			} else {
				if (lastPartOfCompressedAddr != null) {
					lastPartOfCompressedAddr.add(Integer.parseInt(s, 16));
				} else {
					bytes[i] = Integer.parseInt(s, 16);
					i++;
				}
			}
		}
		if (lastPartOfCompressedAddr == null && i != 16) {
			throw new IllegalArgumentException("An IPv6 Address is 16 bytes long");
		}
		if (lastPartOfCompressedAddr != null) {
			int j = 16 - lastPartOfCompressedAddr.size();
			for (Integer part : lastPartOfCompressedAddr) {
				bytes[j] = part;
				j++;
			}
		}
		return bytes;
	}

	private void setByteValue(int[] bytes) {
		synchronized(lock) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				// UInt8 rejects values outside 0..255. hexValue has no zero padding, so 0 is
				// written "0" and 10 is written "a".
				address[i] = new UInt8(bytes[i]);
				sb.append(address[i].hexValue());
				sb.append(":");
			}
			sb.deleteCharAt(sb.length()-1);
			try {
				super.setValue(sb.toString());
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
