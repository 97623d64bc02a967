/*
 * Instantiable DataSource that adds only a public no-argument constructor to the JDBC4 simple base
 * class.
 */
package com.velmenix.ds;

import com.velmenix.ds.jdbc4.AbstractJdbc4SimpleDataSource;

import javax.sql.DataSource;

public class PGSimpleDataSource extends AbstractJdbc4SimpleDataSource implements DataSource {

  /**
   * Default constructor.
   */
  public PGSimpleDataSource() {}

}
