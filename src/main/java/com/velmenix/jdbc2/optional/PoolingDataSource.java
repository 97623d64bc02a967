package com.velmenix.jdbc2.optional;

import com.velmenix.ds.PGPoolingDataSource;

/**
 * Pooling {@link javax.sql.DataSource} available under the
 * jdbc2.optional package name.
 * See also {@link PGPoolingDataSource}
 */
public class PoolingDataSource extends PGPoolingDataSource
{
}
