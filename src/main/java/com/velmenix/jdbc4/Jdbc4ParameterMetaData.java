/*
 * Concrete ParameterMetaData that inherits everything and only hands the connection and parameter
 * oid array to its base.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.BaseConnection;

import java.sql.ParameterMetaData;

public class Jdbc4ParameterMetaData extends AbstractJdbc4ParameterMetaData implements ParameterMetaData {

  public Jdbc4ParameterMetaData(BaseConnection connection, int[] oids) {
    super(connection, oids);
  }

}
