/*
 * Opens a connection through DriverManager and checks that both the connection and its metadata
 * are the VelmeNix classes, with a fixed product version.
 */
package com.velmenix.jdbc4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.junit.Test;

public class VelmenixConnectionTest {

  @Test
  public void driverManagerOpensVelmenixConnectionWithFixedVersion() throws Exception {
    try (Connection conn = TestServer.connect()) {
      assertTrue(conn instanceof VelmenixConnection);
      DatabaseMetaData metaData = conn.getMetaData();
      assertTrue(metaData instanceof VelmenixMetaData);
      // The product version must read exactly 2.0.0.
      assertEquals("2.0.0", metaData.getDatabaseProductVersion());
    }
  }
}
