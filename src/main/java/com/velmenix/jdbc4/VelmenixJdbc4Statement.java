/*
 * Plain statement that keeps its own query timeout and unit, with seconds as the default. A
 * positive timeout routes the base execution through VelmenixTimingExecutor, which blocks the
 * caller up to the limit and cancels the statement on expiry. A timeout of zero executes directly
 * with no limit.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.ParameterList;
import com.velmenix.core.Query;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

/**
 * Plain statement whose query timeout is enforced through VelmenixTimingExecutor.
 */
public class VelmenixJdbc4Statement extends Jdbc4Statement {

    private int queryTimeout = 0;
    private TimeUnit queryTimeoutTimeUnit = TimeUnit.SECONDS;

    public VelmenixJdbc4Statement(VelmenixConnection velmenixConnection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(velmenixConnection, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        // Only negative values reach the base setter; zero and positive values are stored here.
        if (seconds < 0) {
            super.setQueryTimeout(seconds);
        } else {
            this.queryTimeout = seconds;
        }
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        // Reports the raw stored count, whatever the unit.
        return queryTimeout;
    }

    public TimeUnit getQueryTimeoutTimeUnit() {
        return queryTimeoutTimeUnit;
    }

    /**
     * Takes effect from the next execute.
     */
    public void setQueryTimeoutTimeUnit(TimeUnit queryTimeoutTimeUnit) {
        this.queryTimeoutTimeUnit = queryTimeoutTimeUnit;
    }

  @Override
  protected void execute(final Query queryToExecute, final ParameterList queryParameters, final int flags) throws SQLException {
    // Zero means no limit, so the query runs on the caller's thread.
    if (queryTimeout > 0) {
      VelmenixTimingExecutor.executeWithTimeout(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    // The qualified super call reaches the base execute from the Runnable without
                    // re-entering this override.
                    VelmenixJdbc4Statement.super.execute(queryToExecute, queryParameters, flags);
                  } catch (SQLException e) {
                    // The wrapping lets the checked SQLException leave run; the executor recovers
                    // it from the cause chain.
                    throw new RuntimeException(e);
                  }
                }
              }, queryTimeout, queryTimeoutTimeUnit, this);
    } else {
      super.execute(queryToExecute, queryParameters, flags);
    }
  }
}
