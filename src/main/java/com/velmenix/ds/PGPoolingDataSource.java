/*
 * Concrete DataSource on the JDBC4 pooling base class.
 */
package com.velmenix.ds;

import com.velmenix.ds.jdbc4.AbstractJdbc4PoolingDataSource;

import javax.sql.DataSource;

public class PGPoolingDataSource extends AbstractJdbc4PoolingDataSource implements DataSource {

  @Override
  protected void addDataSource(String dataSourceName) {
    // Stores this very instance in dataSources under the given name.
    dataSources.put(dataSourceName, this);
  }

}
