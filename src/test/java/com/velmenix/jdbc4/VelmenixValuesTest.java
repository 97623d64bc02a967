/*
 * Writes one value of each VelmeNix class through setObject and reads the row back with getObject.
 * Each value must come back as the same class with the same text. KeyValue, Date and BitField get
 * their server type name from setType before they are bound, and two more columns are filled from
 * literals to show how "char" and bpchar read back.
 */
package com.velmenix.jdbc4;

import static org.junit.Assert.assertEquals;

import com.velmenix.TestServer;
import com.velmenix.jdbc.datatypes.BitField;
import com.velmenix.jdbc.datatypes.Date;
import com.velmenix.jdbc.datatypes.KeyValue;
import com.velmenix.jdbc.datatypes.UInt16;
import com.velmenix.jdbc.datatypes.UInt32;
import com.velmenix.jdbc.datatypes.UInt64;
import com.velmenix.jdbc.datatypes.UInt8;
import com.velmenix.util.PGobject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class VelmenixValuesTest {

  @Test
  public void valuesTravelAsTheirVelmenixClasses() throws Exception {
    KeyValue keyValue = new KeyValue(new UInt8(3), new UInt8(7));
    keyValue.setType("keyvalue");
    Date date = new Date("2024-02-29");
    date.setType("shortdate");
    BitField bits = new BitField(4, 5);
    bits.setType("bitfield");
    Object[] values = { new UInt8(255), new UInt16(65535), new UInt32(4294967295L),
        new UInt64("18446744073709551615"), keyValue, date, bits };
    try (Connection conn = TestServer.connect()) {
      conn.createStatement().execute("CREATE TEMP TABLE t (a uint8, b uint16, c uint32, d uint64,"
          + " e keyvalue, f shortdate, g bit(4), h \"char\", i bpchar(3))");
      PreparedStatement insert = conn.prepareStatement(
          "INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, '7', 'ab')");
      for (int i = 0; i < values.length; i++) {
        insert.setObject(i + 1, values[i]);
      }
      insert.executeUpdate();

      ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM t");
      rs.next();
      for (int i = 0; i < values.length; i++) {
        assertEquals(values[i].getClass(), rs.getObject(i + 1).getClass());
        assertEquals(values[i].toString(), rs.getObject(i + 1).toString());
      }
      // BitField(4, 5) comes back as 0101, which is 5 padded to width 4.
      assertEquals("0101", rs.getObject(7).toString());
      // The key and value come back as UInt64 even though UInt8 parts were written.
      assertEquals(new KeyValue.Tuple(new UInt64(3), new UInt64(7)), ((KeyValue) rs.getObject(5)).getTuple());
      // The literal '7' in the "char" column reads back as a Number with value 7.
      assertEquals(7, ((Number) rs.getObject(8)).intValue());
      PGobject fixstring = (PGobject) rs.getObject(9);
      // bpchar comes back as a plain PGobject whose type is fixstring, not as a VelmeNix class.
      assertEquals("fixstring", fixstring.getType());
    }
  }
}
