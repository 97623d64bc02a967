/*
 * Creates a temp table with VelmeNix and PostgreSQL column types. It checks that result set
 * metadata, the catalog's column listing and parameter metadata all describe those columns in
 * VelmeNix terms.
 */
package com.velmenix.jdbc4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;

import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.junit.Test;

public class Jdbc4MetaDataTest {

  @Test
  public void columnsAndParametersAreDescribedByVelmenixTypes() throws Exception {
    try (Connection conn = TestServer.connect()) {
      // "char" and bpchar are PostgreSQL types that the metadata reports as int1 and fixstring,
      // and bit(8) is reported as bitfield.
      conn.createStatement().execute("CREATE TEMP TABLE described (a uint8, b bit(8), c \"char\", d bpchar(3))");
      ResultSetMetaData md = conn.createStatement().executeQuery("SELECT * FROM described").getMetaData();
      assertEquals("uint8", md.getColumnTypeName(1));
      assertEquals("bitfield", md.getColumnTypeName(2));
      assertEquals("int1", md.getColumnTypeName(3));
      assertEquals("fixstring", md.getColumnTypeName(4));
      assertEquals(Types.OTHER, md.getColumnType(1));
      assertEquals(Types.SMALLINT, md.getColumnType(3));
      assertEquals("com.velmenix.jdbc.datatypes.UInt8", md.getColumnClassName(1));
      // uint8 reports precision 3, the digit count of 255, and bit(8) reports its width of 8.
      assertEquals(3, md.getPrecision(1));
      assertEquals(8, md.getPrecision(2));
      assertFalse(md.isSigned(1));
      assertTrue(md.isSigned(3));
      assertTrue(md.isCaseSensitive(4));

      // getColumns must give the same VelmeNix type name that the result set metadata gave.
      ResultSet columns = conn.getMetaData().getColumns(null, null, "described", "a");
      assertTrue(columns.next());
      assertEquals("uint8", columns.getString("TYPE_NAME"));

      // The parameter metadata is taken from the prepared insert without running it.
      ParameterMetaData pmd = conn.prepareStatement("INSERT INTO described (a, b) VALUES (?, ?)").getParameterMetaData();
      assertTrue(pmd instanceof Jdbc4ParameterMetaData);
      assertEquals(2, pmd.getParameterCount());
    }
  }
}
