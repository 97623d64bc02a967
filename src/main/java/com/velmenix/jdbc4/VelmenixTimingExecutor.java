/*
 * Runs a statement's work on a shared pool thread while the caller waits up to a time limit. On
 * timeout or interrupt it cancels the statement, ignoring any cancel failure, and throws
 * SQLException. A failure inside the task is unwrapped into the nearest SQLException.
 */
package com.velmenix.jdbc4;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VelmenixTimingExecutor {

  /**
   * Shared by all statements; the cached pool reuses idle threads and creates new ones as needed.
   */
  private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

  public static void executeWithTimeout(Runnable runnable, int timeout, TimeUnit timeunit, Statement statement) throws SQLException
  {
    Future<?> future = EXECUTOR_SERVICE.submit(runnable);
    try {
      // Blocks the caller, so execution stays synchronous from the statement's point of view.
      future.get(timeout, timeunit);
    } catch (InterruptedException e) {
      // Keeps the interrupt visible to the caller and stops the query, as a timeout does.
      Thread.currentThread().interrupt();
      cancelQuietly(statement);
      throw new SQLException("Interrupted", e);
    } catch (ExecutionException e) {
      // throwSQLException always throws, so this branch never returns normally.
      throwSQLException(e);
    } catch (TimeoutException e) {
      // The future is not cancelled, so the pool thread stays in the base execute until the
      // statement cancel takes effect.
      cancelQuietly(statement);
      throw new SQLException("Query timed out");
    }
  }

  /**
   * Cancels the statement; a failure to cancel is ignored.
   */
  private static void cancelQuietly(Statement statement)
  {
    try {
      statement.cancel();
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Walks the cause chain and throws the first SQLException found. For example,
   * ExecutionException, then RuntimeException, then SQLException rethrows that SQLException. If
   * the chain ends without one, the last throwable is wrapped in a new SQLException.
   */
  public static void throwSQLException(Throwable e) throws SQLException
  {
    if (e instanceof SQLException) {
      throw (SQLException)e;
    }
    if (e.getCause() != null) {
      if (e.getCause() instanceof SQLException) {
        throw (SQLException)(e.getCause());
      }
      throwSQLException(e.getCause());
    } else {
      throw new SQLException(e);
    }
  }
}
