package com.velmenix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The VelmeNix server that the tests run against: system property velmenix.url, by default the
 * stand-in that stubs/velmenix-server starts.
 */
public final class TestServer {

  public static final String URL =
      System.getProperty("velmenix.url", "jdbc:postgresql://localhost:55432/postgres?user=postgres");

  private TestServer() {
  }

  public static Connection connect() throws SQLException {
    return DriverManager.getConnection(URL);
  }
}
