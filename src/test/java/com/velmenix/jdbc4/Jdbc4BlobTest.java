/*
 * Runs against the test server. lo_from_bytea creates a PostgreSQL large object and returns its
 * number, and the driver reads that number back as a Jdbc4Blob or Jdbc4Clob. Autocommit is off
 * because large object access needs a transaction, and each test rolls back so the object it made
 * is not kept.
 */
package com.velmenix.jdbc4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;

import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import org.junit.Test;

public class Jdbc4BlobTest {

  @Test
  public void largeObjectReadsAsBlobAndClob() throws Exception {
    byte[] bytes = "velmenix".getBytes(StandardCharsets.US_ASCII);
    try (Connection conn = TestServer.connect()) {
      conn.setAutoCommit(false);
      // Passing 0 lets the server choose the new large object's number.
      PreparedStatement create = conn.prepareStatement("SELECT lo_from_bytea(0, ?)");
      create.setBytes(1, bytes);
      ResultSet rs = create.executeQuery();
      rs.next();

      Blob blob = rs.getBlob(1);
      assertTrue(blob instanceof Jdbc4Blob);
      assertEquals(bytes.length, blob.length());
      // Blob positions start at 1, so getBytes(1, length) returns the whole value.
      assertArrayEquals(bytes, blob.getBytes(1, bytes.length));
      Clob clob = rs.getClob(1);
      assertTrue(clob instanceof Jdbc4Clob);
      // In velmenix, position 4 is m, and five characters from there give menix.
      assertEquals("menix", clob.getSubString(4, 5));
      conn.rollback();
    }
  }

  @Test
  public void rangedBinaryStreamIsUnsupportedUntilFreed() throws Exception {
    try (Connection conn = TestServer.connect()) {
      conn.setAutoCommit(false);
      ResultSet rs = conn.createStatement().executeQuery("SELECT lo_from_bytea(0, 'x')");
      rs.next();
      Blob blob = rs.getBlob(1);
      // SQLFeatureNotSupportedException is itself an SQLException, so after free the message check
      // is what shows that the freed error comes instead of the unsupported one.
      assertThrows(SQLFeatureNotSupportedException.class, () -> blob.getBinaryStream(1, 1));
      blob.free();
      SQLException e = assertThrows(SQLException.class, () -> blob.getBinaryStream(1, 1));
      assertTrue(e.getMessage(), e.getMessage().contains("free() was called"));
      conn.rollback();
    }
  }
}
