package com.velmenix.jdbc4;

import com.velmenix.core.BaseConnection;
import com.velmenix.core.Field;

import java.sql.ResultSetMetaData;

/**
 * This class extends AbstractJdbc4ResultSetMetaData to be used by jdbc4
 * implementations.
 */
public class Jdbc4ResultSetMetaData extends AbstractJdbc4ResultSetMetaData implements ResultSetMetaData
{

  /**
   * Initialise for a result with a field descriptor set
   *
   * @param fields the array of field descriptors
   */
  public Jdbc4ResultSetMetaData(BaseConnection connection, Field[] fields)
  {
    // Field descriptors are passed up as given; this class does no checks of its own.
    super (connection, fields);
  }

}
