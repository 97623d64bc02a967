/*
 * Adds the ranged getBinaryStream(pos, length) on top of the JDBC 3 Blob. The method runs the
 * freed check and then throws the driver's not-implemented exception, so the ranged read is not
 * available.
 */
package com.velmenix.jdbc4;

import com.velmenix.Driver;
import com.velmenix.core.BaseConnection;
import com.velmenix.jdbc3.AbstractJdbc3Blob;

import java.io.InputStream;
import java.sql.SQLException;

public abstract class AbstractJdbc4Blob extends AbstractJdbc3Blob
{


  public AbstractJdbc4Blob(BaseConnection conn, long oid) throws SQLException {
    super(conn, oid);
  }

  public synchronized InputStream getBinaryStream (long pos, long length)
        throws SQLException
  {
      checkFreed ();
      throw Driver.notImplemented(this.getClass(), "getBinaryStream(long, long)");
  }
}
