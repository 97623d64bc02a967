/*
 * Tests the IPv4 and IPv6 address types by parsing text and reading it back with getValue, plus a
 * serialization round trip. The IPv6 form here always has sixteen colon-separated groups, and ::
 * fills the gap with zero groups.
 */
package com.velmenix.jdbc.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class IPAddressTest {

	@Test
	public void ipv4ParsesDottedTextAndRefusesBadParts() {
		assertEquals("10.0.0.255", new IPv4Address("10.0.0.255").getValue());
		// 256 is one past a byte's range, and a three-part address is too short.
		assertThrows(IllegalArgumentException.class, () -> new IPv4Address("10.0.0.256"));
		assertThrows(IllegalArgumentException.class, () -> new IPv4Address("10.0.0"));
	}

	@Test
	public void ipv6WritesSixteenGroups() {
		// A full sixteen-group address comes back unchanged, including ff, the largest group the
		// last test accepts.
		assertEquals("0:1:2:3:4:5:6:7:8:9:a:b:c:d:e:ff",
				new IPv6Address("0:1:2:3:4:5:6:7:8:9:a:b:c:d:e:ff").getValue());
		assertEquals("0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:1", new IPv6Address("::1").getValue());
		assertEquals("a:0:0:0:0:0:0:0:0:0:0:0:0:0:0:1", new IPv6Address("a::1").getValue());
		// 1:2::3:4 has four explicit groups, so :: expands to twelve zero groups to make sixteen.
		assertEquals("1:2:0:0:0:0:0:0:0:0:0:0:0:0:3:4", new IPv6Address("1:2::3:4").getValue());
	}

	@Test
	public void addressesSerializeAndReadBackEqual() throws Exception {
		IPv4Address ipv4 = new IPv4Address("10.0.0.255");
		assertEquals(ipv4, UnsignedTypeTest.serializedCopy(ipv4));
		IPv6Address ipv6 = new IPv6Address("a::1");
		assertEquals(ipv6, UnsignedTypeTest.serializedCopy(ipv6));
	}

	@Test
	public void ipv6RefusesTooFewGroupsSecondCompressionAndBigGroups() {
		assertThrows(IllegalArgumentException.class, () -> new IPv6Address("1:2:3"));
		assertThrows(IllegalArgumentException.class, () -> new IPv6Address("1::2::3"));
		// Three groups without :: are too few, a second :: is refused, and 100 is larger than ff,
		// which makes it too big for a group.
		assertThrows(IllegalArgumentException.class, () -> new IPv6Address("100::1"));
	}
}
