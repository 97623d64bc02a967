/*
 * Concrete java.sql.Clob whose whole behaviour comes from AbstractJdbc4Clob; the constructor only
 * passes the connection and oid up.
 */
package com.velmenix.jdbc4;

import com.velmenix.core.BaseConnection;

import java.sql.Clob;
import java.sql.SQLException;

/**
 * An implementation of java.sql.Clob.
 */
public class Jdbc4Clob extends AbstractJdbc4Clob implements Clob
{
    public Jdbc4Clob (BaseConnection conn, long oid) throws SQLException
    {
        super(conn, oid);
    }
}
