/*
 * Callable statement that keeps its own query timeout and unit, with seconds as the default unit.
 * When the timeout is positive, execute hands the base execution to VelmenixTimingExecutor on a
 * pool thread. That call blocks until the query finishes or the limit expires, and the statement
 * is cancelled if the limit is hit. With a timeout of zero, execution runs directly on the
 * caller's thread with no limit.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.ParameterList;
import com.velmenix.core.Query;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

/**
 * Callable statement whose query timeout is enforced by running execution through
 * VelmenixTimingExecutor.
 */
public class VelmenixJdbc4CallableStatement extends Jdbc4CallableStatement {

    private int queryTimeout = 0;
    private TimeUnit queryTimeoutTimeUnit = TimeUnit.SECONDS;

    public VelmenixJdbc4CallableStatement(VelmenixConnection velmenixConnection, String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(velmenixConnection, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        // Negative values go to the base setter and leave the stored timeout unchanged; zero and
        // positive values replace it.
        if (seconds < 0) {
            super.setQueryTimeout(seconds);
        } else {
            this.queryTimeout = seconds;
        }
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        // Returns the stored count in the current unit: after setting MILLISECONDS, a value of 500
        // means half a second, not 500 seconds.
        return queryTimeout;
    }

    public TimeUnit getQueryTimeoutTimeUnit() {
        return queryTimeoutTimeUnit;
    }

    /**
     * Read only at execute time, so a change applies from the next execution on.
     */
    public void setQueryTimeoutTimeUnit(TimeUnit queryTimeoutTimeUnit) {
        this.queryTimeoutTimeUnit = queryTimeoutTimeUnit;
    }

  @Override
  protected void execute(final Query queryToExecute, final ParameterList queryParameters, final int flags) throws SQLException {
    if (queryTimeout > 0) {
      VelmenixTimingExecutor.executeWithTimeout(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    // The qualified super call reaches the base execute from inside the anonymous
                    // Runnable; calling execute unqualified would re-enter this override.
                    VelmenixJdbc4CallableStatement.super.execute(queryToExecute, queryParameters, flags);
                  } catch (SQLException e) {
                    // Runnable.run cannot throw checked exceptions, so the SQLException is wrapped
                    // here; the executor unwraps the cause chain back to it.
                    throw new RuntimeException(e);
                  }
                }
              }, queryTimeout, queryTimeoutTimeUnit, this);
    } else {
      super.execute(queryToExecute, queryParameters, flags);
    }
  }
}
