/*
 * Covers each data source class and checks that the connections it hands out belong to the
 * VelmeNix driver. The simple sources must return a VelmenixConnection directly. The pooling
 * sources only have to wrap one, so isWrapperFor has to see through the wrapper. The helper at
 * copies the URL, user and password from TestServer.URL into a source before getConnection is
 * called, because setUrl alone does not carry the user or password.
 */
package com.velmenix.ds;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velmenix.Driver;
import com.velmenix.TestServer;
import com.velmenix.ds.common.BaseDataSource;
import com.velmenix.jdbc2.optional.ConnectionPool;
import com.velmenix.jdbc2.optional.PoolingDataSource;
import com.velmenix.jdbc2.optional.SimpleDataSource;
import com.velmenix.jdbc4.VelmenixConnection;

import java.sql.Connection;
import java.util.Properties;

import org.junit.Test;

public class DataSourceTest {

  /** Points the data source at the test server; its setUrl leaves out the user and password. */
  private static <T extends BaseDataSource> T at(T dataSource) throws Exception {
    // parseURL gives back the URL's settings as properties, and user and password are copied from
    // them. getProperty gives null for a setting the URL lacks, and the default URL has no
    // password.
    Properties url = Driver.parseURL(TestServer.URL, null);
    dataSource.setUrl(TestServer.URL);
    dataSource.setUser(url.getProperty("user"));
    dataSource.setPassword(url.getProperty("password"));
    return dataSource;
  }

  @Test
  public void simpleDataSourcesGiveVelmenixConnections() throws Exception {
    try (Connection conn = at(new PGSimpleDataSource()).getConnection()) {
      assertTrue(conn instanceof VelmenixConnection);
    }
    try (Connection conn = at(new SimpleDataSource()).getConnection()) {
      assertTrue(conn instanceof VelmenixConnection);
    }
  }

  @Test
  public void poolingDataSourceIsFoundByNameAndPoolsVelmenixConnections() throws Exception {
    PoolingDataSource pool = at(new PoolingDataSource());
    pool.setDataSourceName("velmenix-test-pool");
    try (Connection conn = pool.getConnection()) {
      // Unlike the simple sources above, a pooled connection only has to wrap the driver's
      // connection, so the check uses isWrapperFor instead of instanceof.
      assertTrue(conn.isWrapperFor(VelmenixConnection.class));
    }
    // The name set above is what ties the pool to the lookup, and the lookup through
    // PGPoolingDataSource must return this same instance.
    assertSame(pool, PGPoolingDataSource.getDataSource("velmenix-test-pool"));
    pool.close();
  }

  @Test
  public void connectionPoolGivesPooledVelmenixConnections() throws Exception {
    // This connection comes from a PooledConnection's getConnection, so again only wrapping is
    // required, not the VelmeNix class itself.
    try (Connection conn = at(new ConnectionPool()).getPooledConnection().getConnection()) {
      assertTrue(conn.isWrapperFor(VelmenixConnection.class));
    }
  }
}
