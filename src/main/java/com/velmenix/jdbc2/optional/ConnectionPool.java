package com.velmenix.jdbc2.optional;

import com.velmenix.ds.PGConnectionPoolDataSource;

/**
 * {@link javax.sql.ConnectionPoolDataSource} available under the
 * jdbc2.optional package name.
 * See also {@link PGConnectionPoolDataSource}
 */
public class ConnectionPool extends PGConnectionPoolDataSource
{
}
