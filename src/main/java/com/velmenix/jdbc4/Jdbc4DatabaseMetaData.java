/*
 * Concrete DatabaseMetaData that inherits everything from AbstractJdbc4DatabaseMetaData, bound to
 * the Jdbc4Connection given at construction.
 */
package com.velmenix.jdbc4;

import java.sql.DatabaseMetaData;

/**
 * {@link DatabaseMetaData} implementation built on
 * AbstractJdbc4DatabaseMetaData.
 */
public class Jdbc4DatabaseMetaData extends AbstractJdbc4DatabaseMetaData implements DatabaseMetaData
{

  public Jdbc4DatabaseMetaData(Jdbc4Connection conn)
  {
    super (conn);
  }

}
