/*
 * Tests query timeouts on plain, prepared and callable statements, with pg_sleep(5) as a query
 * that outlasts every timeout. assertTimesOut measures from before the call until a follow-up
 * SELECT 1 returns. It therefore fails if the timed-out sleep held the connection until its
 * natural end. The second test covers a negative timeout and a server error raised while a timeout
 * is set.
 */
package com.velmenix.jdbc4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;
import com.velmenix.util.PSQLException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class VelmenixTimedStatementTest {

  /**
   * The sleep times out, and the connection answers again well before the sleep would have ended,
   * as it does only when the statement's cancel reached the server.
   */
  private static void assertTimesOut(Connection conn, ThrowingRunnable sleep) throws Exception {
    long start = System.nanoTime();
    SQLException e = assertThrows(SQLException.class, sleep);
    assertEquals("Query timed out", e.getMessage());
    // This query on the same connection can only run once the sleeping query is gone.
    ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
    assertTrue(rs.next());
    long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    // 3000 ms leaves room above a 1 s timeout but stays well under the 5 s sleep.
    assertTrue("took " + millis + " ms", millis < 3000);
  }

  @Test
  public void eachStatementKindTimesOutAndIsCancelled() throws Exception {
    try (Connection conn = TestServer.connect()) {
      Statement statement = conn.createStatement();
      statement.setQueryTimeout(1);
      assertTimesOut(conn, () -> statement.execute("SELECT pg_sleep(5)"));

      PreparedStatement prepared = conn.prepareStatement("SELECT pg_sleep(?)");
      prepared.setInt(1, 5);
      prepared.setQueryTimeout(1);
      assertTimesOut(conn, prepared::execute);

      CallableStatement callable = conn.prepareCall("{ call pg_sleep(?) }");
      callable.setInt(1, 5);
      ((VelmenixJdbc4CallableStatement) callable).setQueryTimeoutTimeUnit(TimeUnit.MILLISECONDS);
      callable.setQueryTimeout(300);
      assertEquals(300, callable.getQueryTimeout());
      assertTimesOut(conn, callable::execute);
    }
  }

  @Test
  public void negativeTimeoutIsRefusedAndServerErrorsStayUnwrapped() throws Exception {
    try (Connection conn = TestServer.connect()) {
      Statement statement = conn.createStatement();
      // A timeout of -1 must be refused with an SQLException.
      assertThrows(SQLException.class, () -> statement.setQueryTimeout(-1));
      statement.setQueryTimeout(1);
      // 22012 is the SQLState for division by zero, so the server's PSQLException must pass
      // through the timeout handling unchanged.
      PSQLException e = assertThrows(PSQLException.class, () -> statement.execute("SELECT 1/0"));
      assertEquals("22012", e.getSQLState());
    }
  }
}
