package com.velmenix.jdbc2.optional;

import com.velmenix.ds.PGSimpleDataSource;

/**
 * Simple {@link javax.sql.DataSource} available under the
 * jdbc2.optional package name.
 * See also {@link PGSimpleDataSource}
 */
public class SimpleDataSource extends PGSimpleDataSource
{
}
