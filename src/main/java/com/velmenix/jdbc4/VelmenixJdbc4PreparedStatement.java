/*
 * Prepared statement that keeps its own query timeout and unit, with seconds as the default. When
 * the timeout is positive, execute runs the base execution through VelmenixTimingExecutor, which
 * waits up to the limit and cancels the statement on expiry. A timeout of zero runs directly with
 * no limit.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.ParameterList;
import com.velmenix.core.Query;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

/**
 * Prepared statement whose query timeout is enforced through VelmenixTimingExecutor.
 */
public class VelmenixJdbc4PreparedStatement extends Jdbc4PreparedStatement {

    private int queryTimeout = 0;
    private TimeUnit queryTimeoutTimeUnit = TimeUnit.SECONDS;

    public VelmenixJdbc4PreparedStatement(VelmenixConnection velmenixConnection, String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(velmenixConnection, sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        // Negative input goes to the base setter and leaves the stored value unchanged.
        if (seconds < 0) {
            super.setQueryTimeout(seconds);
        } else {
            this.queryTimeout = seconds;
        }
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        // The value is in queryTimeoutTimeUnit, which may not be seconds.
        return queryTimeout;
    }

    public TimeUnit getQueryTimeoutTimeUnit() {
        return queryTimeoutTimeUnit;
    }

    /**
     * Applied on the next execute, paired with the stored count; for example, 3 with MILLISECONDS
     * gives a 3 ms limit.
     */
    public void setQueryTimeoutTimeUnit(TimeUnit queryTimeoutTimeUnit) {
        this.queryTimeoutTimeUnit = queryTimeoutTimeUnit;
    }

  @Override
  protected void execute(final Query queryToExecute,
                         final ParameterList queryParameters, final int flags) throws SQLException {
    // Zero skips the executor and the thread hop entirely.
    if (queryTimeout > 0) {
      VelmenixTimingExecutor.executeWithTimeout(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    // The qualified super call is needed from the anonymous class to reach the
                    // base execute without recursing into this override.
                    VelmenixJdbc4PreparedStatement.super.execute(queryToExecute, queryParameters, flags);
                  } catch (SQLException e) {
                    // The checked exception is wrapped because Runnable.run cannot throw it;
                    // VelmenixTimingExecutor later rethrows the inner SQLException.
                    throw new RuntimeException(e);
                  }
                }
              }, queryTimeout, queryTimeoutTimeUnit, this);
    } else {
      super.execute(queryToExecute, queryParameters, flags);
    }
  }

}
