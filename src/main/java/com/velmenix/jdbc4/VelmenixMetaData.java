package com.velmenix.jdbc4;

/**
 * Database metadata of a {@link VelmenixConnection}.
 */
public class VelmenixMetaData extends Jdbc4DatabaseMetaData
{

  public VelmenixMetaData(VelmenixConnection conn)
  {
    super (conn);
  }

}
